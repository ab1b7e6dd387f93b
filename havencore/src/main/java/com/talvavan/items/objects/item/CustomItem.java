package com.talvavan.items.objects.item;

import com.talvavan.items.managers.ItemManager;
import com.talvavan.items.objects.types.ItemType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * A CustomItem represents a custom item loaded from a configuration section.
 * Depending on its type, it is backed by a more specific sub-instance.
 * @see ItemManager
 */
public class CustomItem {
	
	/**
	 * The ItemManager responsible for handling custom items
	 */
	public ItemManager manager;
	/**
	 * The editable ConfigurationSection associated with this item
	 * @see ConfigurationSection
	 */
	public ConfigurationSection config;	
	/**
	 * The item's bukkit material.
	 * Can be used to directly interface with Bukkit's API.
	 */
	public Material material;
	/**
	 * The base quantity of the custom item.
	 * Default is 1, but this value should not be assumed.
	 */
	public Integer quantity;
	/**
	 * The base display name of the custom item,
	 * taken from the "display name" value of the configuration section.
	 */
	public String displayName;
	/**
	 * The base name of the custom item as referred to
	 * within the item's configuration section.
	 * Can be referenced to pull from the plugin's internal
	 * list of custom items, using ItemManager.getItem(String itemName)
	 */
	public String itemName;
	/**
	 * The item's type within this plugin.
	 * Can be used to differentiate between custom item categories.
	 * Corresponds with each custom item's implemented CustomItem class.
	 */
	public ItemType itemType;
	/**
	 * Whether or not this item is bound to the player it is given to.
	 */
	public Boolean bound;
	/**
	 * A list of item attributes that should be hidden
	 * See ItemFlag for possibilities
	 * @see ItemFlag
	 */
	public List<String> hideAttributes;
	
	/**
	 * A NamespacedKey unique to this item.
	 * Added as a persistent data type within the prepared ItemStack.
	 */
	public NamespacedKey itemKey;
	private PersistentDataContainer dataContainer;
	
	/**
	 * The actual bukkit stack that this item represents.
	 * Includes all properties and meta.
	 */
	public ItemStack stack;
	
	/**
	 * Whether the item has to be loaded after the initial pass of CustomItems.
	 * Typically for items made out of other items as base materials.
	 */
	public boolean loadLater = false;
	/**
	 * An integer representing the number of times an item has attempted to load.
	 */
	public int loadIteration = 0;
	
	/**
	 * A reference to this item's instanced "sub-instance" within the plugin.
	 */
	private Object itemInstance;
	
	/**
	 * Initializes the item with a ConfigurationSection,
	 * instance of ItemManager, and item key.
	 * @param manager		The ItemManager object responsible for handling custom items
	 * @param config		The item's editable ConfigurationSection
	 * @param itemKey		The item key, used within the item's Persistent Data Container
	 */
	@SuppressWarnings("unchecked")
	public CustomItem(ItemManager manager, ConfigurationSection config, NamespacedKey itemKey) {
		// Starts as this. It is replaced below by a typed sub-instance when the item type needs
		// one.
		this.itemInstance = this;
		this.config = config;
		this.manager = manager;
		this.itemName = this.config.getName();
		this.itemKey = itemKey;

		this.bound = this.config.getBoolean("bound", false);
		
		String itemMaterial = null;
		// Every early return leaves the item unregistered with the manager.
		if(!this.config.contains("material")) {
			this.manager.plugin.log.warning("Failed to load " + this.itemName + ": Couldn't find a valid material.");
			return;
		} else {
			itemMaterial = this.config.getString("material");
			this.material = Material.matchMaterial(itemMaterial);

			// A material that is not a Bukkit material is treated as the name of another custom
			// item. This item takes that item's material and a copy of its stack.
			if(this.material == null) {
				if(this.manager.hasItem(itemMaterial.toLowerCase())) {
					CustomItem parentItem = this.manager.getItem(itemMaterial.toLowerCase());
					this.material = parentItem.material;
					this.stack = new ItemStack(parentItem.stack);
				} else {			
					// If the parent is not registered yet, the item is flagged loadLater and
					// returns unregistered. The failure is only logged once loadIteration reaches
					// 8, counting the earlier attempts at this item.
					CustomItem earlierAttempt = this.manager.getItem(this.itemName);
					if(earlierAttempt != null && earlierAttempt.loadLater) {
						this.loadIteration = earlierAttempt.loadIteration + 1;
					}
					if(this.loadLater) {
						this.loadIteration++;
					}
					if(this.loadIteration >= 8) {				
						this.manager.plugin.log.warning("Failed to load " + this.itemName + ": " + itemMaterial + " is not a valid material.");
					} else {
						this.loadLater = true;
					}
					return;
				}
			}
		}

		String itemType = null;
		if(!this.config.contains("type")) {
			manager.plugin.log.warning("Failed to load " + this.itemName + ": Couldn't find a valid item type.");
			return;
		} else {
			// The type name is uppercased before lookup.
			String itemTypeString = this.config.getString("type").toUpperCase();
			this.itemType = ItemType.fromString(itemTypeString);
			
			if(this.itemType == null) {
				this.manager.plugin.log.warning("Failed to load " + this.itemName + ": " + itemTypeString + " is not a valid item type.");
				return;
			}
						
			if(this.itemType == ItemType.GUI) {
				if(!this.config.contains("size")) {
					manager.plugin.log.warning("Failed to load " + this.itemName + ": Inventory GUI size not specified. " +
	                        "Please add the \"size: <int>\" option to your configuration.");
	                return;
				} else {
					Integer size = this.config.getInt("size");
					
					// A single space is the default title when none is configured.
					String title = " ";
					if(this.config.contains("title")) {
						 title = this.config.getString("title", title);
					}
					
					Integer holderSlot = null;
					// The top-level "slot" is the holder slot. Without one, the title is
					// emoji-escaped and its & colour codes translated; with one, it is used
					// exactly as configured.
					if(this.config.contains("slot")) {
						holderSlot = this.config.getInt("slot");
					} else {
						title = this.manager.plugin.emojiManager.unescapeNonAscii(title);						
						title = ChatColor.translateAlternateColorCodes('&', title);
					}
					
					// Subclass constructors call this constructor through super. Without these
					// instanceof guards, each sub-instance would build another sub-instance
					// without end.
					if(!(this instanceof CustomGUIItem)) {
						this.itemInstance = new CustomGUIItem(manager, config, itemKey, size, title, holderSlot);					
					}
				}
			} else if(this.itemType == ItemType.BOOK) {
				if(!(this instanceof CustomBookItem)) {
					this.itemInstance = new CustomBookItem(manager, config, itemKey);
				}
			} else if(this.itemType == ItemType.BLOCK) {
				if(!(this instanceof CustomBlockItem)) {
				    this.itemInstance = new CustomBlockItem(manager, config, itemKey);
				}
			} else if(this.itemType == ItemType.UPGRADE) {
				if(!(this instanceof CustomUpgradeItem)) {
					this.itemInstance = new CustomUpgradeItem(manager, config, itemKey);
				}
			} else if(this.itemType == ItemType.TOOL) {
				if(!(this instanceof CustomToolItem)) {
					this.itemInstance = new CustomToolItem(manager, config, itemKey);
				}
			} else if(this.itemType == ItemType.CHAT_PREFIX) {
				if(!(this instanceof CustomPrefixItem)) {
					this.itemInstance = new CustomPrefixItem(manager, config, itemKey);
				}
			}
		}
		
		try {
			// A failure here is printed and loading continues, so displayName may stay null.
			this.displayName = (String) this.config.get("display name");
			this.displayName = manager.plugin.formatManager.formatChat(this.displayName);
		} catch(Exception e) {
			e.printStackTrace();
		}
				
		if(this.quantity == null) {
			this.quantity = 1;
		}
		// A stack copied from a parent item is kept; otherwise a new stack is built from material
		// and quantity.
		if(this.stack == null) {
			this.stack = new ItemStack(this.material, this.quantity);
		}
		
		ItemMeta meta = this.stack.getItemMeta();
		// This container belongs to this meta object. Values set on it reach the stack only when
		// the meta is written back by setItemMeta below.
		this.dataContainer = meta.getPersistentDataContainer();
		
		meta.setDisplayName(this.displayName);
				
		List<String> lore = new ArrayList<String>();		
		if(this.config.contains("lore")) {
			List<String> unformattedLore = (List<String>) this.config.getList("lore");
			
			for(String lorePiece : unformattedLore) {
				String formattedLore = ChatColor.translateAlternateColorCodes('&', lorePiece);
				lore.add(formattedLore);
			}
		}
		
		meta.setLore(lore);
		// Tags the stack with the config name under itemKey, so a stack can be traced back to this
		// item.
		this.dataContainer.set(this.itemKey, PersistentDataType.STRING, this.itemName);
		
		if(this.itemType.equals(ItemType.VEHICLE)) {
	        // VEHICLE items get a second tag under the plugin's "havenvehicles" key.
	        NamespacedKey vehicleKey = new NamespacedKey(this.manager.plugin.instance, "havenvehicles");
	        this.dataContainer.set(vehicleKey, PersistentDataType.STRING, this.itemName);			
		}
		
		ItemMeta fullMeta = meta;
		if(this.config.contains("mechanisms")) {
			ConfigurationSection mecSection = this.config.getConfigurationSection("mechanisms");
			// loadExtraMeta runs before the mechanisms below, so they apply to whatever meta a
			// subclass returns.
			fullMeta = this.loadExtraMeta(meta, mecSection);			
			
			for(String mec : mecSection.getKeys(false)) {
				try {
					switch(mec) {
						case "custom_model_data":
							Integer customModelData = mecSection.getInt(mec);
							fullMeta.setCustomModelData(customModelData);
							break;
						case "hides":
							String hides = mecSection.getString(mec);
							
							// "hides" is pipe-separated, for example "HIDE_ENCHANTS|HIDE_DYE" adds
							// two flags. Names must match exactly; unknown names are ignored.
							if(hides.contains("|")) {
								this.hideAttributes = Arrays.asList(hides.split("\\|"));
							} else {
								this.hideAttributes = new ArrayList<String>();
								this.hideAttributes.add(hides);
							}
							
							for(String attribute : this.hideAttributes) {
								switch(attribute) {
									case "HIDE_POTION_EFFECTS":
										fullMeta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
										break;
									case "HIDE_PLACED_ON":
										fullMeta.addItemFlags(ItemFlag.HIDE_PLACED_ON);
										break;
									case "HIDE_ENCHANTS":
										fullMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
										break;
									case "HIDE_DYE":
										fullMeta.addItemFlags(ItemFlag.HIDE_DYE);
										break;
									case "HIDE_DESTROYS":
										fullMeta.addItemFlags(ItemFlag.HIDE_DESTROYS);
										break;
									case "HIDE_UNBREAKABLE":
										fullMeta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
										break;
									case "HIDE_ATTRIBUTES":
										fullMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
										break;
								}
							}
							break;
						case "durability":
							Integer durability = mecSection.getInt(mec);
							// This only works when the meta is Damageable; otherwise the cast
							// throws and the catch below logs it.
							Damageable damage = (Damageable) fullMeta;
							damage.setDamage(durability);
							break;
						default:
							manager.plugin.log.info("Unknown Mec (" + mec + "): " + this.itemName);
							break;
					}
				}
				catch(Exception e) {
					manager.plugin.log.warning("There was a problem loading..." + this.itemName);
					e.printStackTrace();
				}
			}
		}
				
		this.stack.setItemMeta(fullMeta);
		
		// A sub-instance has already registered itself during its own construction. This registers
		// the same object again under the same lowercased name.
		if(this.itemType == ItemType.GUI) {
			this.manager.addItem(this.itemName.toLowerCase(), getGUI());
		} else if(this.itemType == ItemType.BLOCK) {
			this.manager.addItem(this.itemName.toLowerCase(), getBlock());
		} else {
			this.manager.addItem(this.itemName.toLowerCase(), getItem());
		}
		
		return;
	}

	/**
	 * Loads additional meta not covered by CustomItem (such as potion effects or anything available to specific subclasses of ItemMeta)
	 * Can be overridden in sub-classes to modify multiple types of items with custom mechanisms.
	 * @param meta	The NEW "at this moment" state of the item's meta
	 * @param mecSection A ConfigurationSection of all Mechanisms linked to this item
	 * @return The resulting meta
	 */
	public ItemMeta loadExtraMeta(ItemMeta meta, ConfigurationSection mecSection) {
		return meta;
	}

    /**
     * Returns the bukkit representation of this item, as an ItemStack.
	 * If retrieving the item as a certain type is required, use one of the get methods instead.
     * @return This item's ItemStack
     * @see #getItem()
     * @see #getGUI()
     * @see #getBlock()
     */
    public ItemStack getStack() {
    	return this.stack;
    }
	
	/**
	 * Retrieves the item as a CustomItem.
	 * Avoids the need for users to cast from CustomItem
	 * @return This item as a CustomItem
	 */
	public CustomItem getItem() {
		return (CustomItem) this.itemInstance;
	}
	
	/**
	 * Retrieves the item as a CustomGUIItem.
	 * Avoids the need for users to cast from CustomItem
	 * @return This item as a CustomGUIItem
	 */
	public CustomGUIItem getGUI() {
		return (CustomGUIItem) this.itemInstance;
	}
	
	/**
	 * Retrieves the item as a CustomBlockItem.
	 * Avoids the need for users to cast from CustomItem
	 * @return This item as a CustomBlockItem
	 */
	public CustomBlockItem getBlock() {
		return (CustomBlockItem) this.itemInstance;
	}
	
	/**
	 * Updates the internal ItemStack of this item to the provided ItemStack.
	 * @param item	The ItemStack to be cached within this CustomItem
	 * @see ItemStack
	 */
	public void updateStack(ItemStack item) {
		// After this, getItem, getGUI and getBlock return this object instead of any sub-instance.
		this.stack = item;
		this.itemInstance = this;
	}
}
