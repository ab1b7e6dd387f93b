// Stand-in for the Bukkit API (no Minecraft server can be had here): marker for classes with @EventHandler methods.
package org.bukkit.event;

public interface Listener {}
