package com.talvavan.items.utils;

import com.talvavan.items.HavenCore;

import org.bukkit.ChatColor;

public class formatting {

	public formatting(HavenCore plugin) {
	}

	// Turns & colour codes into colours; null stays null
	public String formatChat(String message) {
		if (message == null) return null;
		return ChatColor.translateAlternateColorCodes('&', message);
	}
}
