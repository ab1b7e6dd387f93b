// Stand-in for the Bukkit API (no Minecraft server can be had here): player statistic.
package org.bukkit;

public enum Statistic { PLAY_ONE_MINUTE, DEATHS, JUMP, MOB_KILLS, PLAYER_KILLS, WALK_ONE_CM, LEAVE_GAME, DAMAGE_DEALT }
