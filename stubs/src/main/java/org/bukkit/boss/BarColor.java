// Stand-in for the Bukkit API (no Minecraft server can be had here): boss bar colour.
package org.bukkit.boss;

public enum BarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
