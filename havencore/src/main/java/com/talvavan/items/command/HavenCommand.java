/*
 * Abstract named command that subclasses implement through execute; getName returns null for
 * instances built with the no-argument constructor.
 */
package com.talvavan.items.command;

import org.bukkit.command.CommandSender;

public abstract class HavenCommand {
	protected String name;
	protected HavenCommand() {
		
	}
	
	protected HavenCommand(String name) {
		this.name = name;
	}
	public abstract void execute(CommandSender sender, String label, String args[]);
	
	public String getName() {
		return this.name;
	}
}
