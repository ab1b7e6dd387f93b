// Stand-in for the Bukkit API (no Minecraft server can be had here): a wolf.
package org.bukkit.entity;

public interface Wolf extends Tameable {}
