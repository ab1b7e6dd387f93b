// Stand-in for the Bukkit API (no Minecraft server can be had here): something that can tame animals.
package org.bukkit.entity;

import java.util.UUID;

public interface AnimalTamer {
    String getName();
    UUID getUniqueId();
}
