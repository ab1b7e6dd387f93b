// Stand-in for the Bukkit API (no Minecraft server can be had here): order in which handlers are called (LOWEST first, MONITOR last).
package org.bukkit.event;

public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
