package com.talvavan.havenrealms.games.lobby;

import com.talvavan.havenrealms.games.HavenGames;
import com.talvavan.havenrealms.games.events.PlayerFinishesGameEvent;
import com.talvavan.havenrealms.games.events.PlayerJoinsLobbyEvent;
import com.talvavan.havenrealms.games.events.PlayerLeavesLobbyEvent;
import com.talvavan.havenrealms.games.games.Game;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * The main lobby for a game to be played in, stores the game object
 *
 */
public class GameLobby
{
    /**
     * Taken from the static HavenGames instance when the lobby is built, so that plugin must
     * already be loaded.
     */
    private HavenGames plugin = HavenGames.getInstance();

    private String id;
    private Game game;

    private boolean stopped = false;

    /**
     * Both counters start at 11 and reach zero after 11 ticks. After 10 ticks gameCountdown is 1
     * and gameReady is false; the 11th tick makes it 0 and ready.
     */
    private Integer stopCountdown = 10 + 1;
    private Integer gameCountdown = 10 + 1;
    /**
     * Drives the cycle in switchDisplay, which resets it to 5 at the end of each cycle.
     */
    private Integer displaySwitch = 5;

    private Set<Player> players;

    /**
     * Creates a game lobby for the given game
     *
     * @param   game    The game prefab that this lobby represents
     * @param   id      The suffix appended to the game name to form the lobby id
     */
    public GameLobby(Game game, String id)
    {
        // With no suffix the id is just the lowercased game name, for example "tag". Otherwise it
        // is the lowercased name, "-" and the suffix as given, for example "tag-<uuid>".
        if (id == null) {
            this.id = game.getName().toLowerCase();
        }
        else {
            this.id = game.getName().toLowerCase() + "-" + id;
        }
        this.game = game;
        this.players = new HashSet<Player>();
    }

    /**
     * Gets the game prefab stored within this lobby
     *
     * @return  Returns the game stored
     */
    public Game getGame() { return this.game; }

    /**
     * Gets a set of players currently in the game
     *
     * @return  The set of players
     */
    public Set<Player> getPlayers() { return this.players; }

    /**
     * Returns true if the player is inside the lobby
     *
     * @param   player  The player to check
     * @return  Returns true if the player is found in the lobby
     */
    public boolean hasPlayer(Player player) { return this.players.contains(player); }

    /**
     * Adds a player to the lobby
     *
     * @param   player      The player to add to the lobby
     */
    public void joinPlayer(Player player)
    {
        PlayerJoinsLobbyEvent event = new PlayerJoinsLobbyEvent(player, this);
        Bukkit.getServer().getPluginManager().callEvent(event);
        // A cancelled join leaves both the player set and the bars unchanged.
        if (event.isCancelled()){ return; }

        this.players.add(player);
        plugin.bars.addLobbyPlayer(player);
    }

    /**
     * Removes a player from the lobby
     *
     * @param   player      The player to remove from the lobby
     */
    public void removePlayer(Player player)
    {
        PlayerLeavesLobbyEvent event = new PlayerLeavesLobbyEvent(player, this);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()){ return; }

        this.players.remove(player);
        plugin.bars.removeLobbyPlayer(player);

        // The last player leaving removes the lobby from the manager. A lobby that never gained a
        // player is not removed this way.
        if (players.isEmpty()) {
            plugin.manager.removeLobby(this);
        }
    }

    /**
     * Returns true if the game has the required players to start
     *
     * @return  Returns true if there are enough players
     */
    public boolean hasRequiredPlayers()
    {
        // The minimum is inclusive.
        if (players.size() >= game.getMinimumPlayers()) {
            return true;
        }
        return false;
    }

    /**
     * Ticks down the game countdown
     */
    public void tickCountdown()
    {
        this.gameCountdown -= 1;
    }

    /**
     * Ticks down the stop countdown
     */
    public void tickGameOver()
    {
        this.stopCountdown -= 1;
    }

    /**
     * Returns the game over countdown value
     *
     * @return  The stop countdown value
     */
    public Integer getStopCountdown() { return this.stopCountdown; }

    /**
     * Returns true if ready to start game
     *
     * @return  True if the game is ready
     */
    public boolean gameReady()
    {
        // The countdown is not clamped, so further ticks take it below zero and it stays ready.
        if (this.gameCountdown > 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns the integer value of the game countdown
     *
     * @return  The game countdown value
     */
    public Integer getGameCountdown() { return this.gameCountdown; }

    /**
     * Switches the display of the title and lobby counter
     *
     * @return  True if the alternate display should be shown
     */
    public boolean switchDisplay()
    {
        // Starting from 5, calls return false four times (4 down to 1), then true six times (0
        // down to -4, then -5, which resets to 5). That gives 4 calls of one display and 6 of the
        // other per 10 calls.
        this.displaySwitch -= 1;

        if (displaySwitch > -5) {
            if (displaySwitch <= 0) {
                return true;
            }
            return false;
        }
        this.displaySwitch = 5;
        return true;
    }

    /**
     * Gets the lobby's ID
     *
     * @return  Returns the lobby id
     */
    public String getId() { return this.id; }

    /**
     * Starts the game in this lobby
     */
    public void startGame()
    {
        this.game.start(this);
    }

    /**
     * Stops the game and notifies each player that they finished
     */
    public void stopGame()
    {
        // The flag is set before the game stops and before the finish events fire, so listeners
        // already see isStopped as true.
        this.stopped = true;
        this.game.stop();

        // Listeners of this event must not add or remove lobby players while this loop runs over
        // the set.
        for (Player player : this.players) {
            PlayerFinishesGameEvent event = new PlayerFinishesGameEvent(player, this.game);
            Bukkit.getServer().getPluginManager().callEvent(event);
        }
    }

    /**
     * Returns the stopped boolean value
     *
     * @return  True if the game has been stopped
     */
    public boolean isStopped() { return stopped; }

    /**
     * Sets the stopped class value
     *
     * @param   stopped The stopped boolean
     */
    public void setStopped(boolean stopped) { this.stopped = stopped; }
}
