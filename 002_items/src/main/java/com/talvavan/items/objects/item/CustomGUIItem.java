package com.talvavan.items.objects.item;

import com.talvavan.items.managers.ItemManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Item that also opens a chest GUI. Each entry under "items" names a custom item, its slot or
 * slots, and an optional click command.
 */
public class CustomGUIItem extends CustomItem{

	// Size of the GUI.
	public Integer size;
	// Title of the GUI (can be overridden on instancing).
	public String title;
	// Command to execute on item use.
	public String command;
	// What slot the holder item goes in.
	public Integer holderSlot;
	// Map come items with their mapped locations. 
	public Map<Integer, String> items;
	public Map<String, String> commands;
	
	// Custom GUI item data structure.
	public CustomGUIItem(ItemManager itemManager, ConfigurationSection itemConf, NamespacedKey itemKey, Integer size, String title, Integer holderSlot) {
		super(itemManager, itemConf, itemKey);
		// Bukkit.createInventory needs a size that is a multiple of 9, from 9 to 54.
		this.size = size;
		this.title = title;
		this.holderSlot = holderSlot;
		loadItems();
	}
	
	// Get's command that goes to particular custom sub-item given item name
	public String getCommand(String item) {
		return commands.get(item);
	}
	
	// Load items into GUI.
	@SuppressWarnings("unchecked")
	private void loadItems() {
		// Setup collections.
		items = new HashMap<>();
		commands = new HashMap<>();
		
		// If GUI has items defined, create a gui.  Else, than it's a custom item and not a GUI.
		if (!this.config.contains("items")) return;
		
		// Collect configuration section of items.
		ConfigurationSection itemsConf = this.config.getConfigurationSection("items");
		Set<String> itemKeys = itemsConf.getKeys(false);
		//Loop over items section to collect data.
		for(String item : itemKeys) {
			ConfigurationSection itemConf = itemsConf.getConfigurationSection(item);
			Integer slot = 0;
			// Check if item is in list of unique slots or a single slot.
			if (itemConf.contains("slot")) {
				if (itemConf.isList("slot")) {
					// "slot" may be one number or a list of numbers. A later item mapped to the
					// same slot replaces the earlier one.
					List<Integer> slots = (List<Integer>) itemConf.getList("slot");
					for (Integer uniqueSlot : slots) {
						items.put(uniqueSlot, item);
					}
				} else {
					slot = itemConf.getInt("slot");
					items.put(slot, item);
				}
			}
			
			// Check if item has a command executed on click.
			String command = null;
			if (itemConf.contains("command")) {
				command = itemConf.getString("command").toLowerCase();
			}
			
			// Put command in collection.
			commands.put(item, command);
		}
	}
	
	// Open inventory with custom items already inside.
	private void openInventory(Player player, Inventory inventory) {
		
		// Loop through all mapped items.
		for (Integer slot : items.keySet()) {
			// Get given ID for item.
			String itemName = items.get(slot);
			
			// Get actual item.
			CustomItem item = manager.getItem(itemName);

			// If it's supposed to be in slot 0, then add to inventory like normal.
			if (slot == 0) {
				inventory.addItem(item.getStack());
			} else {
				inventory.setItem(slot, item.getStack());
			}
		}
		
		// Put original holder item into GUI
		inventory.setItem(holderSlot, this.getStack());
		// The GUI is opened before the namespaced overloads tag its contents.
		player.openInventory(inventory);
	}
	
	// Open an inventory GUI for given player.
	public Inventory openInventory(Player player) {
		Inventory inventory = Bukkit.createInventory(null, this.size, this.title);
		this.openInventory(player, inventory);
		return inventory;
	}
	
	// Open a custom titled inventory GUI for given player.
	public Inventory openInventory(Player player, String customTitle) {
		Inventory inventory = Bukkit.createInventory(null, this.size, customTitle);
		this.openInventory(player, inventory);
		return inventory;
	}
	
	// Open custom titled inventory GUI for given player with namespaced data.
	public Inventory openInventory(Player player, String customTitle, String namespaceKey, Object key, JavaPlugin plugin) {
		Inventory playerInventory = this.openInventory(player, customTitle);
		return mapNamespaced(playerInventory, namespaceKey, key, plugin);
	}
	
	// Open  inventory GUI for given player with namespaced data.
	public Inventory openInventory(Player player, String namespaceKey, Object key, JavaPlugin plugin) {
		Inventory playerInventory = this.openInventory(player);
		return mapNamespaced(playerInventory, namespaceKey, key, plugin);
	}

	// Given an inventory object, map it's contents to the namespacedKey given.
	private Inventory mapNamespaced(Inventory inventory, String namespaceKey, Object key, JavaPlugin plugin) {
		// Change namespaceKey to namespacedKey.
		NamespacedKey namespacedKey = new NamespacedKey(plugin, namespaceKey);
		PersistentDataType dataType = null;
		
		// Validate given datatype, else return inventory unchanged.
		if (key instanceof Integer) dataType = PersistentDataType.INTEGER;
		else if (key instanceof String) dataType = PersistentDataType.STRING;
		else return inventory;
		
		// Iterate over items.
		ItemStack[] contents = inventory.getContents();
		for(ItemStack item : contents) {
			
			// If item isn't null.
			if (item != null) {
				// Get meta and tag it with the key.
				ItemMeta itemMeta = item.getItemMeta();
				PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
				// Every non-empty slot, holder included, gets the same key and value.
				dataContainer.set(namespacedKey, dataType, key);

				// Push values back into objects.
				item.setItemMeta(itemMeta);
			}
		}
		// Push values inside items collection back into inventory.
		inventory.setContents(contents);
		return inventory;
	}
}
