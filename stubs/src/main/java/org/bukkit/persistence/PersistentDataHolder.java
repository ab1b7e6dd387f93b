// Stand-in for the Bukkit API (no Minecraft server can be had here): holder of a persistent data container.
package org.bukkit.persistence;

public interface PersistentDataHolder { PersistentDataContainer getPersistentDataContainer(); }
