// Stand-in for the Bukkit API (no Minecraft server can be had here): a cat.
package org.bukkit.entity;

public interface Cat extends Tameable {}
