/*
 * Adds the tagging role. One lobby player is it, chosen at random when the game starts and again
 * whenever that player leaves the lobby, and setIt records the previous holder in lastIt.
 */
package com.talvavan.havenrealms.games.games;

import com.talvavan.havenrealms.games.lobby.GameLobby;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class TagGame extends Game {

    private Player it;
    private Player lastIt;
    private Map<Player, Integer> scores = new HashMap<Player, Integer>();

    public TagGame(TagGame clone) {
        // Copies the clone's name, limits, board and current remaining time, but not who is it.
        super(clone.getName(), clone.getMinimumPlayers(), clone.getMaximumPlayers(), clone.getGameTime(), clone.getBoard());
    }

    public TagGame(Integer minPlayers, Integer maxPlayers, Integer gameTime, String board) {
        super("tag", minPlayers, maxPlayers, gameTime, board);
    }

    public void chooseIt(GameLobby lobby) {
        Set<Player> players = lobby.getPlayers();
        Random rand = new Random();
        // Picks a uniform index and walks the iterator to it, since a Set has no index access. An
        // empty lobby makes nextInt throw.
        int index = rand.nextInt(players.size());
        Iterator<Player> iter = players.iterator();
        for (int i = 0; i < index; i++) {
            iter.next();
        }
        it = iter.next();
    }

    public Player getIt() {
        return this.it;
    }

    public Player getLastIt() {
        return this.lastIt;
    }

    public void setIt(Player player) {
        this.lastIt = this.it;
        this.it = player;
    }

    @Override
    public void gameTickCheck(GameLobby lobby) {
        // Random reselection here does not go through setIt, so lastIt keeps its earlier value.
        if (!lobby.getPlayers().contains(this.it)) {
            chooseIt(lobby);
        }
    }

    @Override
    public void start(GameLobby lobby) {
        this.setStarted(true);
        chooseIt(lobby);
    }

    @Override
    public String getGameMessage() {
        return ChatColor.YELLOW + this.it.getName() + ChatColor.WHITE + " is it! Run for it!";
    }
}
