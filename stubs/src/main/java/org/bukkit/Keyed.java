// Stand-in for the Bukkit API (no Minecraft server can be had here): something with a namespaced key.
package org.bukkit;

public interface Keyed { NamespacedKey getKey(); }
