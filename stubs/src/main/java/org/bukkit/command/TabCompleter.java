// Stand-in for the Bukkit API (no Minecraft server can be had here): tab completion of a command.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
