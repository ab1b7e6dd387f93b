// Stand-in for the Bukkit API (no Minecraft server can be had here): a boss bar registered under a key.
package org.bukkit.boss;

import org.bukkit.Keyed;

public interface KeyedBossBar extends BossBar, Keyed {}
