package com.talvavan.items.managers;

import com.talvavan.items.HavenCore;
import com.talvavan.items.objects.ItemConfiguration;
import com.talvavan.items.objects.item.CustomBlockItem;
import com.talvavan.items.objects.item.CustomGUIItem;
import com.talvavan.items.objects.item.CustomItem;
import com.talvavan.items.objects.types.ItemType;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Loads custom items from the .yml files in the items directory. IDs are stored lowercase, so
 * lookups by ID ignore case.
 */
public class ItemManager {
	
	// Collection of loaded custom items & GUIs.
	private Map<String, CustomItem> customItems;
	private Map<String, CustomGUIItem> customGUIs;
	public Map<String, CustomBlockItem> customBlocks;
	private Map<String, Object> values;

	// References to the main plugin and it's custom objs directory.
	public HavenCore plugin;
	private File itemsDirectory;
	public File[] itemFiles;

	// Collection of item.yml files loaded.
	private List<ItemConfiguration> itemConfs;
	public NamespacedKey itemKey;

	
	// Constructor.
	public ItemManager(HavenCore pluginInstance) throws IOException, InvalidConfigurationException {

		// Collect and store item configuration files.
		plugin = pluginInstance;
		itemsDirectory = plugin.itemDirectory;
		// Key under which an item stack carries its custom item ID as a persistent string.
		itemKey = new NamespacedKey(plugin, "havenitems");
		reloadItems();
	}
	
	// Returns a map of all the items loaded.
	public Map<String, CustomItem> listItems() {
		return customItems;
	}
	
	// Returns a map of all the GUIs loaded.
	public Map<String, CustomGUIItem> listGUIs() {
		return customGUIs;
	}
	
	// Load items from config.
	public void reloadItems() throws IOException, InvalidConfigurationException {
		// Only names ending in ".yml" are loaded, and the suffix match is case-sensitive.
		itemFiles = itemsDirectory.listFiles(new FilenameFilter() {
	    	   @Override
	    	   public boolean accept(File dir, String name) {
	    	      return name.endsWith(".yml");
	    	   }
	    	});
		
		plugin.log.info("Loading items...");
		// The maps are replaced rather than cleared, so a map returned earlier by listItems keeps
		// the old contents.
		customItems = new HashMap<String, CustomItem>();
		customGUIs = new HashMap<String, CustomGUIItem>();
		customBlocks = new HashMap<String, CustomBlockItem>();
		
		// Process every .yml file found in the items directory.
		for(File itemConf : itemFiles) {
			// Load contents into data structure for easy access.
			ItemConfiguration newItemConf = new ItemConfiguration(plugin, itemConf.getParent(), itemConf.getName(), false, false);
			YamlConfiguration itemConfig = newItemConf.getConfig();
			// Every file must have a top-level "items" section. A file without one is logged and
			// skipped.
			ConfigurationSection itemConfigSection = itemConfig.getConfigurationSection("items");
			
			// Validate file contents.
			if (itemConfigSection == null) {
				plugin.log.warning("Failed to load items section from " + newItemConf.getName());
			} else {
				
				// Collect set of items from item config.
				Set<String> items = new HashSet<String>();
				try {
					for(String item : itemConfigSection.getKeys(false)) {
						items.add(item);
					}
				} catch (NullPointerException e) {
					plugin.log.warning("Failed to load items from " + newItemConf.getName());
					e.printStackTrace();
				}
				
				// If there were items in the collected items config, process them.
				if (items != null) {
					plugin.log.info(newItemConf.getName() + " was successfully loaded.");
					Iterator<String> itemList = items.iterator();
					while (itemList.hasNext()) {
						String item = itemList.next();
						ConfigurationSection itemSection = itemConfig.getConfigurationSection("items." + item);
						// addItem is chosen by the static type CustomItem. So every entry goes
						// into customItems, whatever subclass getItem returns.
						CustomItem customItem = new CustomItem(this, itemSection, itemKey);
						CustomItem customItemInstance = customItem.getItem();
						
						this.addItem(item, customItemInstance);
					}
					
				} else {
					plugin.log.warning("There were no items found in " + newItemConf.getName());
				}
			}
		}
	}
	
	// Add custom item to collection from file.
	public void addItem(String ID, CustomItem item) {
		// A later entry with the same ID in any case, from any file, replaces the earlier one.
		customItems.put(ID.toLowerCase(), item);
	}
	//  Add custom item to collection from newly created items. Used for parsing.
	public void addItem(String ID, CustomGUIItem item) {
		customGUIs.put(ID.toLowerCase(), item);
	}
	// Add custom block to collection from file.
	public void addItem(String ID, CustomBlockItem item) {
		customBlocks.put(ID.toLowerCase(), item);
	}
	
	// Check if an item is custom item.
	public boolean isItem(ItemStack item) {
		// Builds the same key as itemKey. The result is true only if the stored ID belongs to a
		// currently loaded item.
		NamespacedKey itemKey = new NamespacedKey(plugin.instance, "havenitems");
		ItemMeta itemMeta =  item.getItemMeta();
		if (itemMeta != null) {
			PersistentDataContainer itemContainer = itemMeta.getPersistentDataContainer();
			if (itemContainer.has(itemKey, PersistentDataType.STRING)) {
				String ID = (String)itemContainer.get(itemKey, PersistentDataType.STRING);
				boolean hasID = customItems.containsKey(ID.toLowerCase()) ? true : false;
				return hasID;
			}
		}
		return false;
	}
	// Check if an item is a custom block.
	public boolean isBlock(ItemStack item) {
		// Same check as isItem, but against the loaded custom blocks.
		NamespacedKey itemKey = new NamespacedKey(plugin.instance, "havenitems");
		ItemMeta itemMeta =  item.getItemMeta();
		if (itemMeta != null) {
			PersistentDataContainer itemContainer = itemMeta.getPersistentDataContainer();
			if (itemContainer.has(itemKey, PersistentDataType.STRING)) {
				String ID = (String)itemContainer.get(itemKey, PersistentDataType.STRING);
				boolean hasID = customBlocks.containsKey(ID.toLowerCase()) ? true : false;
				return hasID;
			}
		}
		return false;
	}
	// Check if custom item is a furniture item
	public boolean isFurniture(ItemStack item) {
		CustomItem customItem = this.getItem(item);
		if (customItem != null && customItem.itemType == ItemType.FURNITURE) return true;			
		return false;
	}
	// Check if a loaded custom item carries the given ID.
	public boolean hasItem(String ID) {
		for(CustomItem i : customItems.values()) {
			ItemStack itemStack = i.getStack();
			if (itemStack != null && itemStack.hasItemMeta()) {
				ItemMeta itemMeta = itemStack.getItemMeta();
				PersistentDataContainer itemContainer = itemMeta.getPersistentDataContainer();
				if (itemContainer.has(itemKey, PersistentDataType.STRING)) {
					String matchID = (String)itemContainer.get(itemKey, PersistentDataType.STRING);
					boolean hasID = matchID.equalsIgnoreCase(ID) ? true : false;
					if (hasID) return hasID;
				}
			}
			
		}
		return false;
	}
	
	// Get custom item by item ID.
	public CustomItem getItem(String ID) {
		CustomItem givenItem = customItems.get(ID.toLowerCase());
		return givenItem;
	}
	// Get custom item by item ID but then set quantity to the amount provided.
	public CustomItem getItem(String ID, Integer quantity) {
		CustomItem givenItem = customItems.get(ID.toLowerCase());
		givenItem.stack.setAmount(quantity);
		return givenItem;
	}
	// Get custom GUI by GUI item ID.
	public CustomGUIItem getGUI(String ID) {
		CustomGUIItem givenItem = customGUIs.get(ID.toLowerCase());
		return givenItem;
	}
	// Get custom block item by item ID.
	public CustomBlockItem getBlock(String ID) {
		CustomBlockItem givenItem = customBlocks.get(ID.toLowerCase());
		return givenItem;
	}

	// Get custom item from an ItemStack.
	public CustomItem getItem(ItemStack item) {
		// The stored ID is looked up as is, not lowercased, so it only matches IDs written in
		// lowercase. The stack must have item meta.
		ItemMeta findItemMeta = item.getItemMeta();
		PersistentDataContainer findItemContainer = findItemMeta.getPersistentDataContainer();
		String findItemName = findItemContainer.get(itemKey, PersistentDataType.STRING);
		if (customItems.containsKey(findItemName)) {
			CustomItem customItem = customItems.get(findItemName);
			return customItem;
		}
		return null;
	}
	// Get custom block from an ItemStack.
	public CustomBlockItem getBlockItem(ItemStack item) {
		ItemMeta findItemMeta = item.getItemMeta();
		PersistentDataContainer findItemContainer = findItemMeta.getPersistentDataContainer();
		String findItemName = findItemContainer.get(itemKey, PersistentDataType.STRING);
		// Logs the ID at warning level on every lookup.
		plugin.log.warning("Using: " + findItemName);
		if (customBlocks.containsKey(findItemName.toLowerCase())) {
			return customBlocks.get(findItemName.toLowerCase());
		}
		return null;
	}
}
