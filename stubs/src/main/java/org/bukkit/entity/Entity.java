// Stand-in for the Bukkit API (no Minecraft server can be had here): an entity in a world.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.persistence.PersistentDataHolder;

public interface Entity extends CommandSender, PersistentDataHolder {
    EntityType getType();
    UUID getUniqueId();
    Location getLocation();
    boolean teleport(Location location);
    World getWorld();
    String getCustomName();
    void setCustomName(String name);
    void remove();
    boolean isDead();
}
