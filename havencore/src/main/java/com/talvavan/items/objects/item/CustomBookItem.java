/*
 * Builds book metadata for a custom item. loadExtraMeta makes sure the material is a writable or
 * written book, then copies pages, title and author from the section onto the BookMeta and returns
 * it.
 */
package com.talvavan.items.objects.item;

import com.talvavan.items.managers.ItemManager;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class CustomBookItem extends CustomItem {

	public CustomBookItem(ItemManager itemManager, ConfigurationSection itemConf, NamespacedKey itemKey) {
		super(itemManager, itemConf, itemKey);
	}
	
	@Override
	public ItemMeta loadExtraMeta(ItemMeta meta, ConfigurationSection config) {
		// Validate material.
		boolean validMaterial = false;
		if (this.material == Material.WRITABLE_BOOK) validMaterial = true;
		else if (this.material == Material.WRITTEN_BOOK) validMaterial = true;
		// For example, a configured PAPER item becomes a WRITTEN_BOOK stack of the same quantity,
		// and the meta passed in is replaced by the new stack's meta.
		if (!validMaterial) {
			this.material = Material.WRITTEN_BOOK;
			this.stack = new ItemStack(this.material, this.quantity);
			meta = this.stack.getItemMeta();
		}
		BookMeta bookMeta = (BookMeta) meta;
		// Only top-level keys are read, and unrecognised keys are ignored.
		for (String mec : config.getKeys(false)) {
			String author;
			String title;
			switch(mec) {
				case "book_pages":
					List<String> pages = config.getStringList(mec);
					bookMeta.setPages(pages);
					break;
				case "book_title":
					title = config.getString(mec);
					bookMeta.setTitle(title);
					break;
				case "book_author":
					author = config.getString(mec);
					bookMeta.setAuthor(author);
					break;
			}
		}
		return bookMeta;
	}

}
