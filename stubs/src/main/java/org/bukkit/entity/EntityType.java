// Stand-in for the Bukkit API (no Minecraft server can be had here): entity kinds.
package org.bukkit.entity;

public enum EntityType { PLAYER, WOLF, CAT, DROPPED_ITEM, ARMOR_STAND }
