/*
 * Routes a Bukkit command to the HavenCommand registered under a key that matches its name,
 * ignoring case.
 */
package com.talvavan.items.command;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class HavenCommandExecutor implements CommandExecutor {
	private Map<String, HavenCommand> commands;
	
	public HavenCommandExecutor(Map<String, HavenCommand> commands) {
		this.commands = commands;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] parameters) {
		// A linear scan rather than a map get makes matching case-insensitive; returning false for
		// an unmatched name lets Bukkit show the usage message.
		for(String com:commands.keySet()) {
			if(command.getName().equalsIgnoreCase(com)) {
				commands.get(com).execute(sender, command.getName(), parameters);
				return true;
			}
		}
		return false;
	}

}
