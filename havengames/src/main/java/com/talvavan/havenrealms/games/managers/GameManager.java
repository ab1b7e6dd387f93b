package com.talvavan.havenrealms.games.managers;

import com.talvavan.havenrealms.games.HavenGames;
import com.talvavan.havenrealms.games.events.PlayerJoinsLobbyEvent;
import com.talvavan.havenrealms.games.games.Game;
import com.talvavan.havenrealms.games.games.PassTheBombGame;
import com.talvavan.havenrealms.games.games.TagGame;
import com.talvavan.havenrealms.games.lobby.GameLobby;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

/**
 * Stores and manages game lobbies that are running
 *
 */
public class GameManager
{
    private HavenGames plugin = HavenGames.getInstance();
    /**
     * Lobbies are kept by object identity. GameLobby defines no equals, so two lobbies with the
     * same id can both be held.
     */
    private Set<GameLobby> lobbies;

    /**
     * Initializes the set of lobbies
     */
    public GameManager()
    {
        lobbies = new HashSet<GameLobby>();
    }

    /**
     * Creates a new lobby with a 'tag' game prefab
     *
     * @param   id    The suffix used for the lobby id
     */
    public GameLobby newTagGame(String id)
    {
        GameLobby lobby = new GameLobby(new TagGame(plugin.tag), id);
        addLobby(lobby);
        return lobby;
    }

    /**
     * Creates a new lobby with a 'pass the bomb' game prefab
     *
     * @param   id    The suffix used for the lobby id
     */
    public GameLobby newPassTheBombGame(String id)
    {
        GameLobby lobby = new GameLobby(new PassTheBombGame(plugin.passTheBomb), id);
        addLobby(lobby);
        return lobby;
    }

    /**
     * Returns true if the player is inside a lobby
     *
     * @return  Returns true if the player is already inside a lobby
     */
    public boolean insideLobby(Player player)
    {
        for (GameLobby lobby : lobbies) {
            if (lobby.getPlayers().contains(player)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the player's current lobby
     *
     * @return  Returns the player's lobby, or null if they are in none
     */
    public GameLobby getPlayerLobby(Player player)
    {
        // Returns the first lobby that holds the player. Callers here check insideLobby first, so
        // they never get null.
        for (GameLobby lobby : lobbies) {
            if (lobby.getPlayers().contains(player)) {
                return lobby;
            }
        }
        return null;
    }

    /**
     * Create or find a lobby to add the player to
     *
     * @param   player      The player to add to a lobby
     * @param   game        The game lobby to be played in
     */
    public void findLobby(Player player, Game game)
    {
        // Remove them from their currently active game lobby
        if (insideLobby(player)) {
            // This removal can empty the old lobby and delete it from the set. It runs before the
            // loop below, so the set is not changed while that loop walks it.
            GameLobby currentLobby = getPlayerLobby(player);
            currentLobby.removePlayer(player);
        }

        // Try and find a lobby for them to play in
        boolean foundLobby = false;
        GameLobby activeLobby = null;

        for (GameLobby possibleLobby : lobbies)
        {
            Game lobbyGame = possibleLobby.getGame();

            // Check if the lobby happens to be the same game, and is still open and not full
            if (lobbyGame.getName().equalsIgnoreCase(game.getName()) && !possibleLobby.gameReady()
                    && possibleLobby.getPlayers().size() < lobbyGame.getMaximumPlayers()) {

                foundLobby = true;
                activeLobby = possibleLobby;
                // foundLobby is already true, so a cancelled join here does not lead to a new
                // lobby being made.
                possibleLobby.joinPlayer(player);
                break;
            }
        }

        // Create a new lobby if nothing was found
        if (!foundLobby) {

            // Only "tag" and "pass-the-bomb" create lobbies. Any other name leaves the player in
            // no lobby.
            switch (game.getName().toLowerCase()) {
                case "tag": {

                    // activeLobby is always null here. This event fires before the lobby exists,
                    // and cancelling it stops the lobby being created. joinPlayer then fires the
                    // event again with the real lobby.
                    PlayerJoinsLobbyEvent tagLobbyEvent = new PlayerJoinsLobbyEvent(player, activeLobby);
                    plugin.getServer().getPluginManager().callEvent(tagLobbyEvent);
                    if (tagLobbyEvent.isCancelled()) {
                        return;
                    }

                    // The creating player's UUID becomes the id suffix. The lobby is added to the
                    // set before joinPlayer, so if that join is cancelled it stays there with no
                    // players.
                    GameLobby tagLobby = newTagGame(player.getUniqueId().toString());
                    tagLobby.joinPlayer(player);
                    break;
                }
                case "pass-the-bomb": {

                    PlayerJoinsLobbyEvent passBombLobbyEvent = new PlayerJoinsLobbyEvent(player, activeLobby);
                    plugin.getServer().getPluginManager().callEvent(passBombLobbyEvent);
                    if (passBombLobbyEvent.isCancelled()) {
                        return;
                    }

                    GameLobby passBombLobby = newPassTheBombGame(player.getUniqueId().toString());
                    passBombLobby.joinPlayer(player);
                    break;
                }
            }
        }
    }

    /**
     * Adds a lobby to the set of lobbies
     *
     * @param   lobby   The lobby to add
     */
    public void addLobby(GameLobby lobby)
    {
        this.lobbies.add(lobby);
    }

    /**
     * Removes a lobby from the set of lobbies
     *
     * @param   lobby      The lobby to remove
     */
    public void removeLobby(GameLobby lobby)
    {
        if (!lobbies.contains(lobby)) {
            return;
        }
        lobbies.remove(lobby);
    }

    /**
     * Gets all game lobbies
     *
     * @return  The set of game lobbies
     */
    public Set<GameLobby> getLobbies() { return this.lobbies; }

    /**
     * Cleans the player from the manager's data
     *
     * @param   player  The player to remove from manager
     */
    public void cleanPlayer(Player player)
    {
        // Iterate over a copy, since an emptied lobby removes itself from the set
        for (GameLobby lobby : new HashSet<GameLobby>(lobbies)) {
            if (lobby.hasPlayer(player)) {
                lobby.removePlayer(player);
            }
        }
    }

}
