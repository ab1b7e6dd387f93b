/*
 * Bukkit event holding the player and the game that ended; it can't be cancelled. Handlers
 * register through the one static HandlerList that both getHandlers and getHandlerList return, as
 * Bukkit needs for each event class.
 */
package com.talvavan.havenrealms.games.events;

import com.talvavan.havenrealms.games.games.Game;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired for each player of a lobby when its game ends.
 */
public class PlayerFinishesGameEvent extends Event
{
    private static final HandlerList handlers = new HandlerList();

    private Player player;
    private Game game;

    public PlayerFinishesGameEvent(Player player, Game game)
    {
        this.player = player;
        this.game = game;
    }

    public Player getPlayer() { return this.player; }

    public Game getGame() { return this.game; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
