// Stand-in for the Bukkit API (no Minecraft server can be had here): owner of an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
