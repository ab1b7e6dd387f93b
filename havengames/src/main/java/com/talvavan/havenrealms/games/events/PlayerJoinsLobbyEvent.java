package com.talvavan.havenrealms.games.events;

import com.talvavan.havenrealms.games.lobby.GameLobby;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player joins a lobby, or with a null lobby before one is made for them.
 * Cancelling stops the join.
 */
public class PlayerJoinsLobbyEvent extends Event implements Cancellable
{
    private static final HandlerList handlers = new HandlerList();

    private Player player;
    private GameLobby lobby;
    private boolean cancelled = false;

    public PlayerJoinsLobbyEvent(Player player, GameLobby lobby)
    {
        this.player = player;
        this.lobby = lobby;
    }

    public Player getPlayer() { return this.player; }

    public GameLobby getLobby() { return this.lobby; }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
