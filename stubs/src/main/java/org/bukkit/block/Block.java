// Stand-in for the Bukkit API (no Minecraft server can be had here): a block of the world.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    Material getType();
    void setType(Material type);
    BlockData getBlockData();
    void setBlockData(BlockData data);
    Location getLocation();
    Block getRelative(BlockFace face);
    Block getRelative(int modX, int modY, int modZ);
    World getWorld();
    Chunk getChunk();
    int getX();
    int getY();
    int getZ();
}
