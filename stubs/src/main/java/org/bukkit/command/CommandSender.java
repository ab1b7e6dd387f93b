// Stand-in for the Bukkit API (no Minecraft server can be had here): who runs a command.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    void sendMessage(String message);
    default void sendMessage(String... messages) { for (String m : messages) sendMessage(m); }
    String getName();
    Server getServer();
    default boolean hasPermission(String permission) { return true; }
    default boolean isOp() { return true; }
}
