/*
 * Handles the items command, where the first argument picks a subcommand: reload item definitions,
 * list item or GUI ids, or give an item to the calling player. Every subcommand goes through the
 * item manager of the shared HavenCore instance. The arguments are wrapped as a list and stored in
 * a field, which each call replaces.
 */
package com.talvavan.items.command.main;

import com.talvavan.items.HavenCore;
import com.talvavan.items.command.HavenCommand;
import com.talvavan.items.objects.item.CustomGUIItem;
import com.talvavan.items.objects.item.CustomItem;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;

public class HavenItemsCommand extends HavenCommand {
	
	private HavenCore havenCore = HavenCore.getInstance();
	private List<String> commandArgs;
	
	public HavenItemsCommand(String name) {
        super(name);
    }
	
	@Override
    public void execute(CommandSender sender, String command, String[] args) {
		// The list is backed by args, so reading past its end throws
		// ArrayIndexOutOfBoundsException, which the give branch catches to detect missing
		// arguments.
		commandArgs = Arrays.asList(args);
		if(commandArgs.isEmpty()) {
			sender.sendMessage("Type \"/items help\" for more help.");
			return;
		}

		String itemArg = commandArgs.get(0);
		
		// Matching is case-sensitive, and an unknown first argument falls to default, which sends
		// nothing.
		switch(itemArg) {
		case "reload":
			// Either failure prints the stack trace, tells the sender and returns before the
			// success message.
			try {
				havenCore.itemManager.reloadItems();
			} catch (IOException e) {
				e.printStackTrace();
				sender.sendMessage("Failed to reload the items.");
				return;
			} catch (InvalidConfigurationException e) {
				e.printStackTrace();
				sender.sendMessage("Failed to reload the items.");
				return;
			}
			sender.sendMessage("Successfully reloaded all items.");
			break;
		case "list":
			Map<String, CustomItem> listedItems = havenCore.instance.itemManager.listItems();
			// Only the ids (the map keys) are sent, as one bracketed, comma-separated line.
			sender.sendMessage(listedItems.keySet().toString());
			break;
		case "guis":
			Map<String, CustomGUIItem> guiItems = havenCore.instance.itemManager.listGUIs();
			sender.sendMessage(guiItems.keySet().toString());
			break;
			
		case "give":
			// The item goes into the sender's inventory, so non-players are turned away.
			if(!(sender instanceof Player)) {
				sender.sendMessage("Only players can use this command argument.");
				return;
			}
			
			String itemIdArg = null;
			Integer itemQuantityArg;
			
			try {
				// Ids are lowercased before lookup, so "Sword" and "sword" name the same item.
				itemIdArg = commandArgs.get(1).toLowerCase();
				itemQuantityArg = null;
			} catch(ArrayIndexOutOfBoundsException e) {
				sender.sendMessage("Please specify the item you want to give.");
				return;
			}
			
			try {
				// A missing amount defaults to 1, so "/items give sword" gives one, while "/items
				// give sword x" stops with an error.
				itemQuantityArg = Integer.parseInt(commandArgs.get(2));
			} catch(ArrayIndexOutOfBoundsException e) {
				itemQuantityArg = 1;
			} catch(NumberFormatException e) {
				sender.sendMessage("Please specify the amount as a whole number.");
				return;
			}
			
			// An unknown id ends the command without any message.
			if(havenCore.itemManager.hasItem(itemIdArg)) {
				CustomItem giveItem = havenCore.itemManager.getItem(itemIdArg, itemQuantityArg);
				Player player = (Player) sender;
				player.getInventory().addItem(giveItem.stack);
				player.sendMessage("Giving player " + itemQuantityArg + " x " + giveItem.stack.getItemMeta().getDisplayName());
			}
			break;
		default:
			break;
		}
    }
}
