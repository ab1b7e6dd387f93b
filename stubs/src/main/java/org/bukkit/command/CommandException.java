// Stand-in for the Bukkit API (no Minecraft server can be had here): an error while running a command.
package org.bukkit.command;

public class CommandException extends RuntimeException {
    public CommandException(String message) { super(message); }
    public CommandException(String message, Throwable cause) { super(message, cause); }
}
