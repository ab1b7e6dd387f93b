/*
 * Holds the viewer, the GUI item and the inventory about to be shown, so listeners can inspect
 * them or stop the opening through the cancelled flag.
 */
package com.talvavan.items.events;

import com.talvavan.items.objects.item.CustomGUIItem;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;

/**
 * Fired before a custom GUI opens; cancelling keeps it closed.
 */
public class OpenCustomGUIEvent extends Event implements Cancellable {

	/**
	 * A single static list shared by every instance and returned by both handler methods, as
	 * Bukkit event classes require.
	 */
	private static final HandlerList handlers = new HandlerList();

	private Player player;
	private CustomGUIItem guiItem;
	private Inventory inventory;
	/**
	 * Starts false, so the GUI opens unless a listener sets it to true.
	 */
	private boolean cancelled = false;

	public OpenCustomGUIEvent(Player player, CustomGUIItem guiItem, Inventory inventory) {
		this.player = player;
		this.guiItem = guiItem;
		this.inventory = inventory;
	}

	public Player getPlayer() {
		return player;
	}

	public CustomGUIItem getGuiItem() {
		return guiItem;
	}

	public Inventory getInventory() {
		return inventory;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
