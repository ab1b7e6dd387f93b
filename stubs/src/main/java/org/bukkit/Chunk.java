// Stand-in for the Bukkit API (no Minecraft server can be had here): a chunk of a world (16 x 16 columns).
package org.bukkit;

public interface Chunk {
    int getX();
    int getZ();
    World getWorld();
}
