// Stand-in for the Bukkit API (no Minecraft server can be had here): priority of a service provider.
package org.bukkit.plugin;

public enum ServicePriority { Lowest, Low, Normal, High, Highest }
