// Stand-in for the ShopGUIPlus plug-in's API: a source of shop items other plug-ins register.
package net.brcdev.shopgui.provider.item;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

public abstract class ItemProvider {
    private final String name;

    public ItemProvider(String name) { this.name = name; }

    public String getName() { return name; }

    public abstract boolean isValidItem(ItemStack item);

    public abstract ItemStack loadItem(ConfigurationSection section);

    public abstract boolean compare(ItemStack one, ItemStack other);
}
