/*
 * Carries a player and a lower-cased plot ID to listeners and keeps both unchanged. It cannot be
 * cancelled and does nothing by itself.
 */
package com.talvavan.items.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired by a plot_teleport:<id> GUI button, for listeners that do the teleport.
 */
public class FarmTeleportEvent extends Event {

	private static final HandlerList handlers = new HandlerList();

	private Player player;
	private String plotID;

	public FarmTeleportEvent(Player player, String plotID) {
		this.player = player;
		this.plotID = plotID;
	}

	public Player getPlayer() {
		return player;
	}

	public String getPlotID() {
		return plotID;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	/**
	 * Bukkit looks up this static method when it registers listeners, so it must return the same
	 * list as getHandlers.
	 */
	public static HandlerList getHandlerList() {
		return handlers;
	}
}
