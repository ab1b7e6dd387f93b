/*
 * Wraps one player's UUID with access to the plugin. Each call looks up the online Player and the
 * chat handler's default channel afresh, and hasIgnore checks the given player's UUID against a
 * set of ignored UUIDs.
 */
package com.talvavan.items.objects.player;

import com.talvavan.items.HavenCore;
import com.talvavan.items.channel.ChatChannel;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;

public class MinecraftServerPlayer {

	private HavenCore plugin;
	private UUID uuid;
	private Set<UUID> ignores = new HashSet<>();

	public MinecraftServerPlayer(HavenCore plugin, UUID uuid) {
		this.plugin = plugin;
		this.uuid = uuid;
	}

	// The online player with this UUID
	public Player getPlayer() {
		return plugin.getServer().getPlayer(uuid);
	}

	// The default channel; null when chat is off
	public ChatChannel getChatChannel() {
		if (plugin.chathandler == null) return null;
		return plugin.chathandler.getDefaultChannel();
	}

	public boolean hasIgnore(Player player) {
		return ignores.contains(player.getUniqueId());
	}
}
