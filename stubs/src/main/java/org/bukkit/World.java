// Stand-in for the Bukkit API (no Minecraft server can be had here): a world.
package org.bukkit;

import java.util.List;
import java.util.UUID;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Declares only a subset of Bukkit's World methods.
 */
public interface World {
    String getName();
    UUID getUID();
    Block getBlockAt(int x, int y, int z);
    Block getBlockAt(Location location);
    List<Entity> getEntities();
    List<Player> getPlayers();
    Item dropItem(Location location, ItemStack item);
    void spawnParticle(Particle particle, Location location, int count);
    Chunk getChunkAt(int x, int z);
    Chunk getChunkAt(Location location);
    Chunk getChunkAt(Block block);
    Location getSpawnLocation();
    int getMinHeight();
    int getMaxHeight();
}
