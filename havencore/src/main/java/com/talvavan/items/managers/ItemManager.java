/*
 * Keeps registries of custom items, GUI items and placeable block items built from every .yml file
 * in the plugin's item directory. It answers lookups by ID, or by the ID string an ItemStack
 * carries in its persistent data under itemKey. reloadItems empties every map, builds a CustomItem
 * from each key under items, and files the built instance by its runtime type. It then rebuilds
 * flagged items until none remain. Keys are lowercased on insert and on lookup, so IDs match
 * ignoring case. The constructor runs reloadItems before reading join-items, since the reload
 * replaces joinItems and the join lookup needs the loaded items.
 */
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class ItemManager {

    /**
     * Plain and block items by lowercased ID. GUI items sit apart in customGUIs, so a check for
     * any item has to look in both.
     */
    private Map<String, CustomItem> customItems;
    private Map<String, CustomGUIItem> customGUIs;
    /**
     * This map and the two after it are only reset to empty by reloadItems in this class.
     */
    public Map<String, String> customGUIOpeners;
    public Map<Inventory, Map<Integer, String>> customSlotOpeners;
    public Map<Inventory, CustomGUIItem> activeGUIs;
    public Map<String, CustomBlockItem> customBlocks; // Any items that can be placed down and act as block; they stand in customItems too.
    /**
     * Maps an inventory slot to an item. It is filled from join-items only in the constructor, so
     * a later reloadItems leaves it empty.
     */
    public Map<Integer, CustomItem> joinItems;
    private Map<String, Object> values;
    public HavenCore plugin;
    private File itemsDirectory;
    public File[] itemFiles;
    private List<ItemConfiguration> itemConfs;

    public NamespacedKey itemKey; // This is used to find out what items are based on PersistentData
    public NamespacedKey upgradeKey;

    public ItemManager(HavenCore pluginInstance) throws IOException, InvalidConfigurationException {
        plugin = pluginInstance;

        itemsDirectory = plugin.itemDirectory;

        // A stack tagged with a string under this key is matched to registry entries by that
        // string.
        itemKey = new NamespacedKey(plugin, "havenitems");
        upgradeKey = new NamespacedKey(plugin, "havenitems-upgrades");

        reloadItems();

        // join-items maps item names to slot numbers. Names with no registered item are skipped
        // without a message, and two names with the same slot leave only one of them.
        if (plugin.pluginConfiguration.contains("join-items")) {
            ConfigurationSection joinItems = plugin.pluginConfiguration.getConfigurationSection("join-items");
            Set<String> itemNames = joinItems.getKeys(false);
            for (String itemName : itemNames) {
                // Bukkit's getInt gives 0 when the value is not a number, so such an entry lands
                // in slot 0.
                Integer slot = joinItems.getInt(itemName);
                if (hasItem(itemName)) {
                    CustomItem item = getItem(itemName);
                    this.joinItems.put(slot,item);
                }
            }
        }

    }

    /**
     * Returns the live map, not a copy. Since reloadItems builds new maps, a reference taken
     * before a reload keeps the old contents.
     */
    public Map<String,CustomItem> listItems() {
        return customItems;
    }

    public Map<String,CustomGUIItem> listGUIs() {
        return customGUIs;
    }

    public void reloadItems() throws IOException, InvalidConfigurationException {

        // Only names ending in .yml are read, so .yaml files are ignored.
        itemFiles = itemsDirectory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".yml");
            }
        });

        plugin.log.info("Loading items...");
        customItems = new HashMap<>();
        customGUIs = new HashMap<>();
        activeGUIs = new HashMap<>();
        customGUIOpeners = new HashMap<>();
        customSlotOpeners = new HashMap<>();
        customBlocks = new HashMap<>();
        joinItems = new HashMap<>();

        for (File itemConf : itemFiles) {
            ItemConfiguration newItemConf = new ItemConfiguration(plugin, itemConf.getParent(), itemConf.getName(),false, false);
            YamlConfiguration itemConfig = newItemConf.getConfig();
            ConfigurationSection itemConfigSection = itemConfig.getConfigurationSection("items");
            // A file without an items section is logged and skipped, and the other files still
            // load.
            if (itemConfigSection == null) {
                plugin.log.warning("Failed to load items section from " + newItemConf.getName());
            } else {
                Set<String> items = new HashSet<>();
                try {
                    for (String item : itemConfigSection.getKeys(false)) {
                        items.add(item);
                    }
                } catch (NullPointerException e) {
                    plugin.log.warning("Failed to load items from " + newItemConf.getName());
                    e.printStackTrace();
                }

                if (items != null) {
                    plugin.log.info(newItemConf.getName() + " was successfully loaded.");
                    for (String item : items) {
                        ConfigurationSection itemSection = itemConfig.getConfigurationSection("items." + item);
                        CustomItem customItem = new CustomItem(this, itemSection, itemKey);
                        // The instance returned by getItem is what gets registered, and it may be
                        // a GUI or block subtype.
                        CustomItem customItemInstance = customItem.getItem();

                        // The addItem overload is picked by static type, so these casts are what
                        // send a GUI to customGUIs and a block to both block and item maps.
                        // Without them every instance would go through the CustomItem overload.
                        if (customItemInstance instanceof CustomGUIItem) {
                            addItem(item, (CustomGUIItem) customItemInstance);
                        } else if (customItemInstance instanceof CustomBlockItem) {
                            addItem(item, (CustomBlockItem) customItemInstance);
                        } else {
                            addItem(item, customItemInstance);
                        }
                    }
                } else {
                    plugin.log.warning("There were no items found in " + newItemConf.getName());
                }
            }
        }

        boolean iterating = true;

        // Reload items flagged to load later until none are left
        while (iterating) {

            // The loop ends only when a pass finds no item with loadLater set, so a rebuilt item
            // must come back without the flag. A pass walks a copy, since a rebuilt GUI leaves
            // customItems.
            if (customItems.values().size() > 0) {

                boolean anyLoaded = false;
                for (CustomItem customItem : new ArrayList<>(customItems.values())) {
                    if (customItem.loadLater) {
                        anyLoaded = true;
                        // The rebuild reuses the stored section and key. config.getName() is the
                        // last part of the section path, which is the same ID the first pass used.
                        CustomItem newCustomItem = new CustomItem(this, customItem.config, customItem.itemKey);
                        CustomItem newCustomItemInstance = newCustomItem.getItem();
                        if (newCustomItemInstance instanceof CustomGUIItem) {
                            // A GUI goes only to customGUIs, so its old plain entry is removed
                            // here. Block and plain rebuilds overwrite the same key instead.
                            customItems.remove(customItem.config.getName().toLowerCase());
                            addItem(customItem.config.getName(), (CustomGUIItem) newCustomItemInstance);
                        } else if (newCustomItemInstance instanceof CustomBlockItem) {
                            addItem(customItem.config.getName(), (CustomBlockItem) newCustomItemInstance);
                        } else {
                            addItem(customItem.config.getName(), newCustomItemInstance);
                        }
                    }
                }
                if (!anyLoaded) {
                    iterating = false;
                }
            } else {
                iterating = false;
            }

        }

    }

    public void addItem(String ID, CustomItem item) {
        customItems.put(ID.toLowerCase(), item);
    }

    /**
     * GUI items stay out of customItems, so getItem(String) does not find them, while getGUI does.
     */
    public void addItem(String ID, CustomGUIItem item) {
        customGUIs.put(ID.toLowerCase(), item);
    }

    /**
     * Block items go in both maps, so item lookups also find them.
     */
    public void addItem(String ID, CustomBlockItem item) {
        customBlocks.put(ID.toLowerCase(), item);
        customItems.put(ID.toLowerCase(), item);
    }

    /**
     * True for items (block items among them) and GUIs.
     */
    public boolean isItem(ItemStack item) {
        // A stack with no meta, or no string under itemKey, is not counted.
        ItemMeta itemMeta = item.getItemMeta();
        if (itemMeta != null) {
            PersistentDataContainer itemContainer = itemMeta.getPersistentDataContainer();
            if (itemContainer.has(itemKey,PersistentDataType.STRING)) {
                String ID = itemContainer.get(itemKey,PersistentDataType.STRING);
                if (customItems.containsKey(ID.toLowerCase())) return true;
                if (customGUIs.containsKey(ID.toLowerCase())) return true;
            }
        }
        return false;
    }

    public boolean isGUI(ItemStack item) {
        ItemMeta itemMeta = item.getItemMeta();
        if (itemMeta != null) {
            PersistentDataContainer itemContainer = itemMeta.getPersistentDataContainer();
            if (itemContainer.has(itemKey,PersistentDataType.STRING)) {
                String ID = itemContainer.get(itemKey,PersistentDataType.STRING);
                if (customGUIs.containsKey(ID.toLowerCase())) return true;
            }
        }
        return false;
    }

    /**
     * Only customBlocks is checked, so plain items and GUIs give false.
     */
    public boolean isBlock(ItemStack item) {
        ItemMeta itemMeta = item.getItemMeta();
        if (itemMeta != null) {
            PersistentDataContainer itemContainer = itemMeta.getPersistentDataContainer();
            if (itemContainer.has(itemKey,PersistentDataType.STRING)) {
                String ID = itemContainer.get(itemKey,PersistentDataType.STRING);
                if (customBlocks.containsKey(ID.toLowerCase())) return true;
            }
        }
        return false;
    }

    /**
     * Only items found by getItem(ItemStack) can count.
     */
    public boolean isFurniture(ItemStack item) {
        CustomItem customItem = getItem(item);
        if (customItem != null) {
            if (customItem.itemType == ItemType.FURNITURE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike getItem(String), this scans every item's stack and compares the ID tag written in it,
     * ignoring case, rather than the map key. An item whose stack is null or lacks the tag is not
     * found, and customGUIs is not searched.
     */
    public boolean hasItem(String ID) {
        for (CustomItem item : customItems.values()) {
            ItemStack itemStack = item.getStack();
            if (itemStack != null && itemStack.hasItemMeta()) {
                ItemMeta itemMeta = itemStack.getItemMeta();
                PersistentDataContainer itemContainer = itemMeta.getPersistentDataContainer();
                if (itemContainer.has(itemKey, PersistentDataType.STRING)) {
                    String matchID = itemContainer.get(itemKey, PersistentDataType.STRING);
                    if (matchID.equalsIgnoreCase(ID)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null for an unknown ID, and for an ID registered only as a GUI.
     */
    public CustomItem getItem(String ID) {
        return customItems.get(ID.toLowerCase());
    }

    /**
     * Requires an ID registered in customItems. The amount is set on the stack object the
     * registered item holds, so it stays on that shared instance. For example, getItem("x", 5)
     * followed by getItem("x") gives an item whose stack amount is 5.
     */
    public CustomItem getItem(String ID, Integer quantity) {
        CustomItem givenItem = customItems.get(ID.toLowerCase());

        givenItem.stack.setAmount(quantity);

        return givenItem;
    }

    public CustomGUIItem getGUI(String ID) {
        return customGUIs.get(ID.toLowerCase());
    }

    /**
     * Uses the same tag lookup as isGUI, but returns the entry, or null.
     */
    public CustomGUIItem getGUI(ItemStack item) {
        ItemMeta itemMeta = item.getItemMeta();
        if (itemMeta != null) {
            PersistentDataContainer itemContainer = itemMeta.getPersistentDataContainer();
            if (itemContainer.has(itemKey,PersistentDataType.STRING)) {
                String ID = itemContainer.get(itemKey,PersistentDataType.STRING);
                if (customGUIs.containsKey(ID.toLowerCase())) return customGUIs.get(ID.toLowerCase());
            }
        }
        return null;
    }

    public CustomBlockItem getBlock(String ID) {
        return customBlocks.get(ID.toLowerCase());
    }

    // Returns the registered custom item that the stack belongs to
    public CustomItem getItem(ItemStack item) {
        ItemMeta findItemMeta = item.getItemMeta();
        if (findItemMeta == null) return null;

        PersistentDataContainer findItemContainer = findItemMeta.getPersistentDataContainer();

        // Items are checked before GUIs, so an ID registered in both returns the plain item.
        String findItemName = findItemContainer.get(itemKey,PersistentDataType.STRING);

        // A stack with meta but no ID tag ends here with null.
        if (findItemName == null) return null;

        // lowercase because of the IDs used

        if (customItems.containsKey(findItemName.toLowerCase())) {
            return customItems.get(findItemName.toLowerCase());
        } else if (customGUIs.containsKey(findItemName.toLowerCase())) {
            return customGUIs.get(findItemName.toLowerCase());
        }

        return null;
    }

    /**
     * The stack's meta is cast to SkullMeta, so skullItem must be a head item. The owner is set
     * from the player's UUID. The name is the player's display name with color codes stripped,
     * shown in white.
     */
    public ItemStack getPlayerSkull(CustomItem skullItem, Player player) {
        ItemStack item = skullItem.getStack();

        SkullMeta skullMeta = (SkullMeta) item.getItemMeta();
        skullMeta.setOwningPlayer(plugin.getServer().getOfflinePlayer(player.getUniqueId()));
        skullMeta.setDisplayName(ChatColor.WHITE + ChatColor.stripColor(player.getDisplayName()));
        item.setItemMeta(skullMeta);

        return item;

    }

    /**
     * Expects a stack with meta and an ID tag, which getItem(ItemStack) checks for but this method
     * does not. Each call logs the ID at warning level and gives null unless it is a block ID.
     */
    public CustomBlockItem getBlockItem(ItemStack item) {
        ItemMeta findItemMeta = item.getItemMeta();

        PersistentDataContainer findItemContainer = findItemMeta.getPersistentDataContainer();

        String findItemName = findItemContainer.get(itemKey,PersistentDataType.STRING);

        plugin.log.warning("Using: " + findItemName);

        if (customBlocks.containsKey(findItemName.toLowerCase())) {
            return customBlocks.get(findItemName.toLowerCase());
        }
        return null;
    }

}
