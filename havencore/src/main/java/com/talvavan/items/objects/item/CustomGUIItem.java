package com.talvavan.items.objects.item;

import com.talvavan.items.events.OpenCustomGUIEvent;
import com.talvavan.items.managers.ItemManager;
import com.talvavan.items.objects.types.ItemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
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
 * A CustomItem that represents an inventory GUI.
 * Opens a generated inventory for any player who uses it.
 * @see ItemManager#activeGUIs
 */
public class CustomGUIItem extends CustomItem {

	/**
	 * The total size of this GUI's inventory
	 */
	public Integer size;
	/**
	 * The title of the initialized inventory
	 */
	public String title;
	/**
	 * A bukkit GUI command to be executed when activated
	 */
	public String command;
	/**
	 * The optional slot designated to show the item that initializes the inventory
	 */
	public Integer holderSlot;

	/**
	 * A list of items that can initialize this GUI's inventory
	 */
	public List<String> openers;
	/**
	 * The items to be loaded into the GUI when initialized
	 */
	public Map<Integer, String> items;
	/**
	 * Shows if items are visible within slots
	 */
	public Map<Integer, Boolean> visibles;
	/**
	 * Commands of GUI items
	 */
	public Map<String, String> commands;
	
	/**
	 * The base constructor runs first and registers this object with the manager before size,
	 * title, holderSlot, openers and the slot maps below are assigned.
	 */
	public CustomGUIItem(ItemManager manager, ConfigurationSection config, NamespacedKey itemKey, Integer size, String title, Integer holderSlot) {
		super(manager, config, itemKey);
		
		this.size = size;
		this.title = title;
		this.holderSlot = holderSlot;
		this.openers = new ArrayList<String>();
		this.visibles = new HashMap<Integer, Boolean>();
		
		if(this.config.contains("item")) {
			if(this.config.isList("item")) {
				List<String> openers = this.config.getStringList("item");
				
				for(String opener : openers) {
					this.openers.add(opener);
					// Both the opener name and this GUI's name are lowercased, so lookups in
					// customGUIOpeners must use lowercase keys.
					manager.customGUIOpeners.put(opener.toLowerCase(), this.itemName.toLowerCase());
				}
			} else {
				String opener = this.config.getString("item");
				
				this.openers.add(opener);
				manager.customGUIOpeners.put(opener.toLowerCase(), this.itemName.toLowerCase());
			}
		}
		
		// Slot contents and commands are read from the same config section, under its "items" key.
		loadItems();
	}
	
	/**
	 * Returns a possible command associated with the inventory GUI item.
	 * @return	A command or null
	 */
	public String getCommand(String itemName) {
		return this.commands.get(itemName);
	}
	
	@SuppressWarnings("unchecked")
	private void loadItems() {
		this.items = new HashMap<Integer, String>();
		this.commands = new HashMap<String, String>();
		
		if(!this.config.contains("items")) {
			return;
		}
			
		ConfigurationSection itemsConf = this.config.getConfigurationSection("items");
		Set<String> itemKeys = itemsConf.getKeys(false);

		for(String item : itemKeys) {
			ConfigurationSection itemConf = itemsConf.getConfigurationSection(item);

			boolean visible = false;
			if(itemConf.contains("visible")) {
				visible = itemConf.getBoolean("visible");
			}
			
			Integer slot = 0;
			if(itemConf.contains("slot")) {		
				if(itemConf.isList("slot")) {
					List<Integer> slots = (List<Integer>) itemConf.getList("slot");				

					for(Integer uniqueSlot : slots) {
						// If two items name the same slot, the one iterated later replaces the
						// earlier entry; slot 0 is the exception (see slotKey).
						uniqueSlot = slotKey(uniqueSlot);
						this.items.put(uniqueSlot, item);
						this.visibles.put(uniqueSlot, visible);
					}
				} else {
					slot = slotKey(itemConf.getInt("slot"));
					
					this.items.put(slot, item);
					this.visibles.put(slot, visible);
				}
			}
			
			String command = null;
			if(itemConf.contains("command")) {
				// Commands are stored lowercase under the lowercased item name, matching the
				// lookups in openInventory.
				command = itemConf.getString("command").toLowerCase();
			}
			if(command != null) {
				this.commands.put(item.toLowerCase(), command.toLowerCase());
			}
			
			if(itemConf.contains("items")) {
				ConfigurationSection guiItemConf = itemConf.getConfigurationSection("items");
				for(String subItem : guiItemConf.getKeys(false)) {
					// A command under a nested items.<sub>.command is filed under the parent
					// item's name. It replaces the parent's own command, and a later sub-item
					// replaces an earlier one.
					if(guiItemConf.contains(subItem + ".command")) {
						String subcommand = guiItemConf.getString(subItem + ".command");
						this.commands.put(item.toLowerCase(), subcommand.toLowerCase());
					}
				}
			}
		}
	}
	
	/**
	 * Slot 0 means the first free slot, and several items may ask for it. Each one after the first
	 * is filed under its own key below 0, so none replaces another.
	 */
	private Integer slotKey(Integer slot) {
		if(slot == 0 && this.items.containsKey(0)) {
			return -this.items.size();
		}
		return slot;
	}
	
	/**
	 * Fills visible slots and collects click targets for hidden slots. It then fires
	 * OpenCustomGUIEvent, and opens and registers the inventory only if the event is not
	 * cancelled.
	 */
	private void openInventory(Player player, Inventory inventory) {
		Map<Integer, String> slotOpeners = new HashMap<Integer, String>();
		
		for(Integer slot : this.items.keySet()) {
			String itemName = this.items.get(slot);
			CustomItem item = this.manager.getItem(itemName.toLowerCase());
			
			boolean slotVisible = false;
			if(slot != null) {
				slotVisible = this.visibles.get(slot);
				if(slotVisible) {
					ItemStack itemStack;
					// Player heads are built for the viewing player through the manager instead of
					// using the cached stack.
					if(item.itemType == ItemType.PLAYER_HEAD) {
						itemStack = this.manager.getPlayerSkull(item, player);
					} else {
						itemStack = item.getStack();
					}

					// Slot 0 and the keys below it mean no fixed position: the item goes to the first
					// free slot through addItem, so slot 0 itself can never be pinned.
					if(slot <= 0) {
						inventory.addItem(itemStack);
					} else {
						inventory.setItem(slot, itemStack);
					}
				}
			}

			// Only hidden slots become click targets. The item's own command takes precedence over
			// a GUI that the item opens.
			if(!slotVisible) {
				String command = this.commands.get(itemName.toLowerCase());
				if(command != null) {
					slotOpeners.put(slot, command);
				} else if(this.manager.customGUIOpeners.containsKey(itemName.toLowerCase())) {
					String itemCommand = manager.customGUIOpeners.get(itemName.toLowerCase());
					slotOpeners.put(slot, itemCommand);
				}
			}
		}
		
		// The holder is written after the configured items, so it overwrites any item placed in
		// that slot.
		if(this.holderSlot != null) {
			inventory.setItem(this.holderSlot, this.getStack());
		}
		
		OpenCustomGUIEvent event = new OpenCustomGUIEvent(player, this, inventory);
		Bukkit.getServer().getPluginManager().callEvent(event);
		// A cancelled event leaves the inventory built but unopened and unregistered.
		if(event.isCancelled()) {
			return;
		}
		
		// The event's player and inventory are used instead of the parameters, so a listener's
		// replacements take effect.
		event.getPlayer().openInventory(event.getInventory());
		this.manager.activeGUIs.put(event.getInventory(), event.getGuiItem());		
		
		if(!slotOpeners.isEmpty()) {
			this.manager.customSlotOpeners.put(event.getInventory(), slotOpeners);
		}
	}
	
	/**
	 * Opens the GUI for the specified player and returns the generated inventory.
	 * @param player	<a href=https://www.spigotmc.org/wiki/world-and-player/>Player</a>
	 * @return			The newly generated inventory
	 * @see 			Inventory
	 */
	public Inventory openInventory(Player player) {
		// Bukkit rejects chest inventory sizes that are not a multiple of 9 between 9 and 54, so
		// "size" must follow that rule.
		Inventory inventory = Bukkit.createInventory(null, this.size, this.title);
		this.openInventory(player, inventory);
		
		return inventory;
	}
	
	/**
	 * Opens the GUI for the specified player with a custom title and returns the generated inventory.
	 * @param player		<a href=https://www.spigotmc.org/wiki/world-and-player/>Player</a>
	 * @param customTitle	A custom title
	 * @return				The newly generated inventory
	 * @see 				Inventory
	 */
	public Inventory openInventory(Player player, String customTitle) {
		Inventory inventory;
		// With a holder slot, the custom title replaces the configured one. Without one, it is
		// appended after the configured title in white, then reset; for example "Shop" plus " -
		// Tools" shows as "Shop - Tools".
		if(this.hasHolderSlot()) {
			inventory = Bukkit.createInventory(null, this.size, customTitle);
		} else {
			inventory = Bukkit.createInventory(null, this.size, ChatColor.WHITE + this.title + ChatColor.RESET + customTitle);
		}
		
		this.openInventory(player, inventory);	
		
		return inventory;
	}
	
	/**
	 * Opens the GUI for the specified player with a custom title, namespace key, and object.
	 * Internally maps the key to the inventory in the form of a namespace key and persistent data container.
	 * @param player		<a href=https://www.spigotmc.org/wiki/world-and-player/>Player</a>
	 * @param customTitle	A custom title
	 * @param namespaceKey	A key to be mapped to this inventory
	 * @param key			An object to be mapped to this inventory
	 * @param plugin		The plugin
	 * @return				The newly generated inventory
	 * @see 				Inventory
	 */
	public Inventory openInventory(Player player, String customTitle, String namespaceKey, Object key, JavaPlugin plugin) {
		// The inventory is already open when its contents are tagged.
		Inventory playerInventory = this.openInventory(player, customTitle);
		
		return this.mapNamespaced(playerInventory, namespaceKey, key, plugin);
	}
	
	/**
	 * Opens the GUI for the specified player and returns the generated inventory.
	 * Internally maps the key to the inventory
	 * in a namespaced key and persistent data container.
	 * @param player		<a href=https://www.spigotmc.org/wiki/world-and-player/>Player</a>
	 * @param namespaceKey	A key to be mapped to this inventory
	 * @param key			An object to be mapped to this inventory
	 * @param plugin		The plugin
	 * @return				The newly generated inventory
	 * @see 				Inventory
	 */
	public Inventory openInventory(Player player, String namespaceKey, Object key, JavaPlugin plugin) {
		Inventory playerInventory = this.openInventory(player);
		
		return this.mapNamespaced(playerInventory, namespaceKey, key, plugin);
	}
	
	/**
	 * Tags every non-empty stack in the inventory with key under the plugin's namespace. Only
	 * Integer and String keys are supported; any other type returns the inventory untouched.
	 */
	private Inventory mapNamespaced(Inventory inventory, String namespaceKey, Object key, JavaPlugin plugin) {
		NamespacedKey namespacedKey = new NamespacedKey(plugin, namespaceKey);
		
		PersistentDataType dataType = null;
		if(key instanceof Integer) {
			dataType = PersistentDataType.INTEGER;
		} else if(key instanceof String) {
			dataType = PersistentDataType.STRING;
		} else {
			return inventory;
		}
		
		ItemStack[] contents = inventory.getContents();
		for(ItemStack item : contents) {
			if(item == null) {
				continue;
			}
				
			ItemMeta itemMeta = item.getItemMeta();
			PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
				
			dataContainer.set(namespacedKey, dataType, key);
				
			// getItemMeta returns a copy, so the edited meta must be written back to the stack,
			// and the array written back to the inventory.
			item.setItemMeta(itemMeta);
		}
			
		inventory.setContents(contents);
		
		return inventory;
	}
	
	/**
	 * Checks if the GUI has a holder slot.
	 * @return	true if the GUI has a holder slot, otherwise false
	 */
	public boolean hasHolderSlot() {
		if(this.holderSlot != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Gets the item name for a specific slot in the GUI.
	 * It returns null if there's no item in that slot
	 * @param slot	The slot to look up
	 * @return	The name of the item as a String
	 */
	public String getCommandItem(Integer slot) {
		// Returns the item name, not its command, and null for an empty slot. Slot 0 holds the
		// first item placed with no fixed position.
		if(this.items.containsKey(slot)) {
			return this.items.get(slot);
		}
		
		return null;
	}
}
