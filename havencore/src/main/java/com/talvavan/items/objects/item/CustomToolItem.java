package com.talvavan.items.objects.item;

import com.talvavan.items.managers.ItemManager;
import com.talvavan.items.objects.types.ToolType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.configuration.ConfigurationSection;

/**
 * A CustomItem that represents a custom tool.
 */
public class CustomToolItem extends CustomItem {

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
     * type stays null when "toolType" is missing or not a ToolType name. integerValue and particle
     * are only set from config, if at all.
     */
    public ToolType type = null;
    public Integer integerValue = null;
    public Particle particle = null;

    public CustomToolItem(ItemManager manager, ConfigurationSection config, NamespacedKey itemKey) {
        super(manager, config, itemKey);

        // The stack was already built and registered by the base constructor, so this does not
        // change the stack's material.
        this.material = Material.ENCHANTED_BOOK;


        // "toolType" is optional. Its value is uppercased, then matched against ToolType names.
        String typeValue = this.config.getString("toolType");
        if(typeValue != null) {
            try {
                this.type = ToolType.valueOf(typeValue.toUpperCase());
            } catch(IllegalArgumentException e) {
                this.manager.plugin.log.warning(this.itemName + " does not have a valid tool type.");
                e.printStackTrace();
            }
            if(this.type == null) {
                this.manager.plugin.log.warning(this.itemName + " does not have a valid tool type.");
            }
        }

        String particle = this.config.getString("particle");
        if(particle != null) {
            try {
                this.particle = Particle.valueOf(particle.toUpperCase());
            } catch(IllegalArgumentException e) {
                this.manager.plugin.log.warning(this.itemName + " does not have a valid particle.");
                e.printStackTrace();
            }
            if(this.particle == null) {
                this.manager.plugin.log.warning(this.itemName + " does not have a valid tool type.");
            }
        }

        this.allowedItems = new HashSet<CustomItem>();
        this.allowedMaterials = new HashSet<Material>();

        // Each entry is first looked up as a custom item name exactly as written, then as a Bukkit
        // material. Entries matching neither are dropped, and custom items not yet registered are
        // not found.
        List<String> allowedItemNames = this.config.getStringList("items");

        for(String allowedItemName : allowedItemNames) {
            if(this.manager.hasItem(allowedItemName)) {
                CustomItem customItem = this.manager.getItem(allowedItemName);
                this.allowedItems.add(customItem);
            } else {
                Material itemMaterial = Material.matchMaterial(allowedItemName);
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
     * @see CustomToolItem#allowedItems
     */
    public Set<CustomItem> getAllowedItems() {
        // Returns the live set, not a copy.
        return this.allowedItems;
    }

    /**
     * Gets a set of materials able to be upgraded with this tool
     * @return	HashSet of Materials
     * @see Material
     * @see CustomToolItem#allowedMaterials
     */
    public Set<Material> getAllowedMaterials() {
        return this.allowedMaterials;
    }

}
