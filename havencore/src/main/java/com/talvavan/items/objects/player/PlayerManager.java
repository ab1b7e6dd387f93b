package com.talvavan.items.objects.player;

import com.talvavan.items.HavenCore;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerManager {

	private HavenCore plugin;
	// Read from the async chat task too
	private Map<UUID, MinecraftServerPlayer> players = new ConcurrentHashMap<>();

	public PlayerManager(HavenCore plugin) {
		this.plugin = plugin;
	}

	// One per UUID, made on first use; null when the player is not online
	public MinecraftServerPlayer getPlayer(UUID uuid) {
		if (plugin.getServer().getPlayer(uuid) == null) return null;
		return players.computeIfAbsent(uuid, id -> new MinecraftServerPlayer(plugin, id));
	}
}
