package com.talvavan.items.objects.item;

import com.talvavan.items.managers.ItemManager;

import org.bukkit.Instrument;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;

/**
 * Custom item that places as a note block with the instrument, note and powered state from its
 * "block" section.
 */
public class CustomBlockItem extends CustomItem {

	// note block instrument
	public Instrument instrument;
	// note block note
	public Integer note;
	// is note block powered
	public boolean powered;
	// instanced note block material
	public Material blockMaterial;
	
	public CustomBlockItem(ItemManager itemManager, ConfigurationSection itemConf, NamespacedKey itemKey) {
		// Let inherited object set up default items.
		super(itemManager, itemConf, itemKey);
		blockMaterial = Material.NOTE_BLOCK;
		
		// Check block config for block settings.
		ConfigurationSection blockSection = itemConf.getConfigurationSection("block");
		if (blockSection != null) {
			// Check for instrument (Sound played if powered).
			String instrumentString = blockSection.getString("instrument", null);
			// Needs the exact enum constant name, e.g. "PIANO".
			try {
				instrument = Instrument.valueOf(instrumentString); 
			} catch (NullPointerException | IllegalArgumentException e) {
				// A missing or unknown instrument is left unset, so isValidBlock is false.
			}
			// Check for note (Note played if powered).
			note = blockSection.getInt("note", 0);
			// Check if note block autostarts ("powered").
			powered = blockSection.getBoolean("powered", false);
		// If "block" section wasn't found, throw error.
		} else {
			// An Error, not an Exception, so catch(Exception) handlers do not stop it.
			throw new Error("Custom Block item must have a block configuration section.");
		}

		
	}
	
	/**
	 * instanceBlock places nothing unless this returns true.
	 */
	public boolean isValidBlock() {
		if (this.instrument != null && this.note != null) return true;
		else return false;
	}

	
}
