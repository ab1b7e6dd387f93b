// Stand-in for the Bukkit API (no Minecraft server can be had here): boss bar style.
package org.bukkit.boss;

public enum BarStyle { SOLID, SEGMENTED_6, SEGMENTED_10, SEGMENTED_12, SEGMENTED_20 }
