// Stand-in for the Bukkit API (no Minecraft server can be had here): a player who may be offline.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.Player;

public interface OfflinePlayer extends AnimalTamer {
    UUID getUniqueId();
    String getName();
    boolean isOnline();
    Player getPlayer();
}
