package com.talvavan.items.objects.item;

import com.talvavan.items.managers.ItemManager;
import com.talvavan.items.objects.types.UpgradeType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;

/**
 * A CustomItem that represents an enchanted book designed to apply upgrades.
 */
public class CustomUpgradeItem extends CustomItem {

    /**
     * A set of CustomItems that can be crafted with this tool
     * @see CustomItem
     */
    private final Set<CustomItem> allowedItems;

    /**
     * A set of Materials that can be crafted with this tool
     * @see Material
     */
    private final Set<Material> allowedMaterials;

    /**
     * The type of this upgrade book
     */
    public final UpgradeType type;

    /**
     * If the item has an integer value attached, it can be set here.
     */
    public Integer integerValue = null;

    public CustomUpgradeItem(ItemManager manager, ConfigurationSection config, NamespacedKey itemKey) {
        super(manager, config, itemKey);

        // The stack was already built and registered by the base constructor, so this does not
        // change the stack's material.
        this.material = Material.ENCHANTED_BOOK;

        String typeValue = this.config.getString("upgrade");
        // "upgrade" is required. A missing key or an unknown UpgradeType name throws out of the
        // constructor.
        this.type = UpgradeType.valueOf(typeValue.toUpperCase());

        if(this.type == null) {
            this.manager.plugin.log.warning(this.itemName + " does not have a valid upgrade type.");
        }

        // Only EFFICIENCY reads "upgradeValue", with a default of 1; every other type leaves
        // integerValue null.
        switch(this.type) {
            case EFFICIENCY:
                this.integerValue = config.getInt("upgradeValue", 1);
            default:
                break;
        }

        this.allowedItems = new HashSet<CustomItem>();
        this.allowedMaterials = new HashSet<Material>();

        // Each entry is first looked up as a custom item name exactly as written, then as a Bukkit
        // material. Entries matching neither are dropped.
        List<String> upgradeItemsList = this.config.getStringList("items");
        for(String upgradeItemName : upgradeItemsList) {
            if(this.manager.hasItem(upgradeItemName)) {
                CustomItem customItem = this.manager.getItem(upgradeItemName);
                this.allowedItems.add(customItem);
            } else {
                Material itemMaterial = Material.matchMaterial(upgradeItemName);
                if(itemMaterial != null) {
                    this.allowedMaterials.add(itemMaterial);
                }
            }
        }

    }

    /**
     * Gets a set of items able to be upgraded with this tool
     * @return	HashSet of CustomItems
     * @see CustomItem
     * @see CustomUpgradeItem#allowedItems
     */
    public Set<CustomItem> getAllowedItems() {
        return this.allowedItems;
    }

    /**
     * Gets a set of materials able to be upgraded with this tool
     * @return	HashSet of Materials
     * @see Material
     * @see CustomUpgradeItem#allowedMaterials
     */
    public Set<Material> getAllowedMaterials() {
        return this.allowedMaterials;
    }

}
