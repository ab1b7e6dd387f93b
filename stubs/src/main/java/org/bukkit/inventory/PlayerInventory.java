// Stand-in for the Bukkit API (no Minecraft server can be had here): a player's inventory (36 slots, 0-8 the hotbar).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();
    void setItemInMainHand(ItemStack item);
    int getHeldItemSlot();
    void setHeldItemSlot(int slot);
    HumanEntity getHolder();
}
