// Stand-in for the Bukkit API (no Minecraft server can be had here): the server console as a command sender.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {}
