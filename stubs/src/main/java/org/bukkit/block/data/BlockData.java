// Stand-in for the Bukkit API (no Minecraft server can be had here): the state of a block.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();
    String getAsString();
    BlockData clone();
}
