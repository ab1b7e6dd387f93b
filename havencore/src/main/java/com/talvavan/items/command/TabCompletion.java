package com.talvavan.items.command;

import com.talvavan.items.HavenCore;
import com.talvavan.items.objects.item.CustomItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * This class autocompletes commands for Haven Items.
 */
public class TabCompletion implements TabCompleter {

    public HavenCore plugin;
    
    //Keeps track of arguments used in the command
    private List<String> commandArgs;
    
    /**
     * Constructor for TabCompletion object that will return the tab completions.
     * @param plugin HavenCore plugin
     */
    public TabCompletion(HavenCore plugin) {
        this.plugin = plugin;
    }

    /**
     * Function to keep track of tab completions.
     * @param sender -- the issuer of the command.
     * @param cmd -- the command issued.
     * @param label -- the alias used for the command
     * @param args -- further arguments
     * @return List of suggested completions for the command
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // This field is overwritten on every call, so it holds only the latest arguments.
        commandArgs = Arrays.asList(args);
        switch(cmd.getName().toLowerCase()) {
	        case ("havenitems"):
		        if (commandArgs.isEmpty()) {
		        	// Handle /havenitems with no arguments.
		        	return new ArrayList<>();
		        } else {
		            String commandArg = commandArgs.get(0);
		            List<String> autoFill = new ArrayList<>();
		            // The subcommand match is exact and case-sensitive. Suggestions are not
		            // filtered by what has been typed.
		            switch(commandArg) {
			            case("give"):
			            	//Add items from itemMap
			            	Map<String,CustomItem> customItems = plugin.itemManager.listItems();
			            	autoFill.addAll(customItems.keySet());
			            	break;
			            case("reload"):
			            	return autoFill;
				        case("list"):
				        default:
			            	break;
		            }
		            // Returning an empty list rather than null stops Bukkit from suggesting online
		            // player names.
		            return autoFill;
		        }
		    default:
	        	return new ArrayList<>();
	    }
    }    
}
