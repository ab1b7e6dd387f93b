package com.talvavan.items.providers;

import com.talvavan.items.HavenCore;
import com.talvavan.items.objects.item.CustomItem;

import net.brcdev.shopgui.provider.item.ItemProvider;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

/**
 * Lets ShopGUIPlus shops hold HavenCore items, named by "havencore: <item id>".
 */
public class ShopItemProvider extends ItemProvider {

	private HavenCore plugin;

	public ShopItemProvider(HavenCore plugin) {
		super("HavenCore");
		this.plugin = plugin;
	}

	@Override
	public boolean isValidItem(ItemStack item) {
		return plugin.itemManager.isItem(item);
	}

	// A copy of the item's stack; null when the ID is absent or unknown
	@Override
	public ItemStack loadItem(ConfigurationSection section) {
		String id = section.getString("havencore");
		if (id == null) return null;
		CustomItem item = plugin.itemManager.getItem(id);
		if (item == null) item = plugin.itemManager.getGUI(id);
		if (item == null) return null;
		return item.getStack().clone();
	}

	// Both HavenCore items with the same ID
	@Override
	public boolean compare(ItemStack one, ItemStack other) {
		String id = getID(one);
		return id != null && id.equalsIgnoreCase(getID(other)) && isValidItem(one) && isValidItem(other);
	}

	private String getID(ItemStack item) {
		if (item == null || !item.hasItemMeta()) return null;
		return item.getItemMeta().getPersistentDataContainer().get(plugin.itemManager.itemKey, PersistentDataType.STRING);
	}
}
