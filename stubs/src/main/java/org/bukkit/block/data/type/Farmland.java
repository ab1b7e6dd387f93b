// Stand-in for the Bukkit API (no Minecraft server can be had here): farmland block state.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface Farmland extends BlockData {
    int getMoisture();
    void setMoisture(int moisture);
    int getMaximumMoisture();
}
