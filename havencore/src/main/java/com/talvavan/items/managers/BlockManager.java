/*
 * Places and records custom note blocks. The constructor creates blocks-data.yml in the plugin
 * directory if it is absent, then gets its configuration through the plugin's getYAMLConfig.
 * instanceBlock turns the world block into a note block with the item's instrument, note and
 * powered state, and stores those values under the rounded location's string. It then calls
 * saveData, which writes the whole configuration back to the file.
 */
package com.talvavan.items.managers;

import com.talvavan.items.HavenCore;
import com.talvavan.items.helpers.LocationHelper;
import com.talvavan.items.objects.item.CustomBlockItem;

import java.io.File;
import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.Note;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.NoteBlock;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class BlockManager {

	private HavenCore plugin;
	private File configFile;
	private YamlConfiguration config;
	
	public BlockManager(HavenCore instance) {
		plugin = instance;
		configFile = new File(plugin.pluginDirectory + File.separator + "blocks-data.yml");
		// If createNewFile fails, only the stack trace is printed and construction continues.
		if (!configFile.exists()) {
			try {
				configFile.createNewFile();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		config = plugin.getYAMLConfig(configFile);
	}
	

	
	// Create a new custom block.
    
    public void instanceBlock(Location location, CustomBlockItem customBlockItem) {
		// An item whose instrument was missing or unrecognised fails this check, so nothing is
		// placed and nothing is saved.
		if (customBlockItem.isValidBlock()) {
			// Prepare location.
			Location blockLocation = LocationHelper.round(location);
			
			// Set up in-world block.
			Block noteblock = location.getBlock(); 
			noteblock.setType(customBlockItem.blockMaterial);
			// The cast works because CustomBlockItem sets blockMaterial to NOTE_BLOCK; new Note
			// rejects values outside 0 to 24.
			NoteBlock nb = (NoteBlock) noteblock.getBlockData();
			nb.setPowered(customBlockItem.powered);
			Note note = new Note(customBlockItem.note);
			nb.setNote(note);
			nb.setInstrument(customBlockItem.instrument);
			// getBlockData returns a copy, so the edited state must be written back for it to take
			// effect.
			noteblock.setBlockData(nb);

			
			// Set up data.
	    	ConfigurationSection locationConfig = config.createSection(LocationHelper.toString(blockLocation));
	    	// createSection replaces any section already stored for this location, so placing a
	    	// block there again overwrites the old data.
	    	locationConfig.set("instrument", customBlockItem.instrument.toString());
	    	locationConfig.set("note", customBlockItem.note);
	    	locationConfig.set("powered", customBlockItem.powered);
			saveData();
		}

    }
    
    public void saveData() {
    	try {
    		config.save(configFile);
    	} catch(IOException e) {
    		e.printStackTrace();
    	}
	}
}
