// Stand-in for the Bukkit API (no Minecraft server can be had here): equipment slot.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD }
