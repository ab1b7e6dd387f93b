// Stand-in for the Bukkit API (no Minecraft server can be had here): a player.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;

public interface Player extends HumanEntity, OfflinePlayer {
    String getDisplayName();
    void setDisplayName(String name);
    int getStatistic(Statistic statistic);
}
