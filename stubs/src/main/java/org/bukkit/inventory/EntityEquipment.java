// Stand-in for the Bukkit API (no Minecraft server can be had here): what an entity holds and wears.
package org.bukkit.inventory;

import org.bukkit.entity.Entity;

public interface EntityEquipment {
    ItemStack getItemInMainHand();
    void setItemInMainHand(ItemStack item);
    Entity getHolder();
}
