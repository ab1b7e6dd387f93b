package com.talvavan.havenrealms.games.listeners;

import com.talvavan.havenrealms.games.HavenGames;
import com.talvavan.havenrealms.games.games.Game;
import com.talvavan.havenrealms.games.games.TagGame;
import com.talvavan.havenrealms.games.lobby.GameLobby;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Listens for player events related to the games
 */
public class PlayerListener implements Listener
{
    private HavenGames plugin;

    /**
     * Initializes the listener instance
     *
     * @param   instance    The HavenGames plugin
     */
    public PlayerListener(HavenGames instance) { this.plugin = instance; }

    /**
     * Removes the player from a game if they quit
     *
     * @param   event   The player quit event
     */
    @EventHandler
    public void onPlayerLeaves(PlayerQuitEvent event)
    {
        // Removing the player on quit can empty their lobby, which then drops itself from the
        // manager.
        Player player = event.getPlayer();
        plugin.manager.cleanPlayer(player);
    }

    /**
     * Listens for players clicking one another, checks for "it" in a tag game
     *
     * @param   event   The entity damage event
     */
    @EventHandler
    public void onPlayerClicksPlayer(EntityDamageByEntityEvent event)
    {
        Entity damager = event.getDamager();
        Entity damaged = event.getEntity();

        // Only player-on-player hits go further; any other damager or victim returns before the
        // cancel at the end, so that damage is left alone.
        if (damager.getType() != EntityType.PLAYER) {
            return;
        }

        if (damaged.getType() != EntityType.PLAYER) {
            return;
        }

        Player player1 = (Player)damager;
        Player player2 = (Player)damaged;

        // If both players are inside a lobby
        if (plugin.manager.insideLobby(player1) && plugin.manager.insideLobby(player2)) {

            // Neither lookup is null here, since insideLobby was true for both players.
            GameLobby lobby1 = plugin.manager.getPlayerLobby(player1);
            GameLobby lobby2 = plugin.manager.getPlayerLobby(player2);

            // The lobbies themselves are compared, since two lobbies can share an id; players in
            // different lobbies return here without the cancel below.
            if (lobby1 != lobby2) {
                return;
            }

            // If the players are in the same lobby, get the game
            Game game = lobby1.getGame();

            // Check if it is a tag game
            if (game instanceof TagGame) {

                TagGame tag = (TagGame) game;

                // If the player clicking is it, pass it on
                if (tag.isStarted() && !tag.isEnded() && tag.getIt().equals(player1)) {

                    // Don't allow the same two players to tag each other back to back
                    if (tag.getLastIt() != null) {

                        // Don't set the same player twice back to back
                        if (!tag.getLastIt().equals(player2)) {
                            tag.setIt(player2);
                        }

                    // There was no last it, set it
                    } else {
                        tag.setIt(player2);
                    }

                    // A hit by "it" is never cancelled, even when the pass is refused because the
                    // target was the last "it".
                    return;
                }

            } // End of tag game extension
        }

        // Stop the player from damaging another player in normal play
        event.setCancelled(true);
    }

}
