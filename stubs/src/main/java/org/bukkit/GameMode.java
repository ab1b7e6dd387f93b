// Stand-in for the Bukkit API (no Minecraft server can be had here): game mode.
package org.bukkit;

public enum GameMode { CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR }
