/*
 * Runs as a Bukkit task and does nothing while the game player manager is disabled. Otherwise it
 * feeds each online player's getPlaytime value back through setPlaytime, then writes storage once
 * after the loop.
 */
package com.talvavan.items.timers;

import com.talvavan.items.HavenCore;
import com.talvavan.items.managers.GamePlayerManager;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Refreshes the online players' playtime and writes it to storage.
 */
public class PlaytimeUpdater extends BukkitRunnable {

	private HavenCore plugin;

	public PlaytimeUpdater(HavenCore plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		GamePlayerManager manager = plugin.gamePlayerManager;
		if (!manager.enabled) return;

		for (Player player : plugin.getServer().getOnlinePlayers()) {
			manager.setPlaytime(player, manager.getPlaytime(player));
		}
		manager.updateStorage();
	}
}
