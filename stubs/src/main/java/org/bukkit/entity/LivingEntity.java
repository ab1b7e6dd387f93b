// Stand-in for the Bukkit API (no Minecraft server can be had here): a living entity.
package org.bukkit.entity;

import org.bukkit.inventory.EntityEquipment;

public interface LivingEntity extends Entity {
    EntityEquipment getEquipment();
}
