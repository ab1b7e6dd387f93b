/*
 * Holds a game's configured player limits, remaining time and started/ended flags. It has no-op
 * hooks for start, the per-tick check and the game message, which subclasses such as TagGame
 * override. GameBars drives it by calling gameTick, gameTickCheck and gameCheckPlayerCount on each
 * run.
 */
package com.talvavan.havenrealms.games.games;

import com.talvavan.havenrealms.games.HavenGames;
import com.talvavan.havenrealms.games.lobby.GameLobby;

import org.bukkit.ChatColor;

public class Game {

    private HavenGames plugin = HavenGames.getInstance();

    private String board;
    private boolean started = false;
    private boolean ended = false;
    private String name;
    private Integer minimumPlayers;
    private Integer maximumPlayers;
    private Integer gameTime;

    public Game(String name, Integer minimumPlayers, Integer maximumPlayers, Integer gameTime, String board) {
        this.name = name;
        this.gameTime = gameTime;
        this.minimumPlayers = minimumPlayers;
        this.maximumPlayers = maximumPlayers;
        this.board = board;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getGameTime() {
        return this.gameTime;
    }

    public Integer getMaximumPlayers() {
        return this.maximumPlayers;
    }

    public Integer getMinimumPlayers() {
        return this.minimumPlayers;
    }

    public String getBoard() {
        return this.board;
    }

    public boolean isStarted() {
        return this.started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isEnded() {
        return this.ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public void start(GameLobby lobby) {

    }

    public void stop() {
        this.ended = true;
    }

    public void gameTickCheck(GameLobby lobby) {

    }

    public void gameCheckPlayerCount(GameLobby lobby) {
        // Ends the game as soon as the lobby holds fewer players than the minimum, for example 3
        // players against a minimum of 4.
        if (lobby.getPlayers().size() < this.minimumPlayers) {
            this.ended = true;
        }
    }

    public void gameTick() {
        // gameTime counts down in place, using up the configured length; at zero or below, stop
        // marks the game ended.
        this.gameTime--;
        if (this.gameTime <= 0) {
            this.stop();
        }
    }

    public String getGameMessage() {
        return "";
    }

    public String getTimeMessage() {
        // Example: 125 seconds gives 2:05 Left. The modulo by 3600 drops whole hours, so 3725 also
        // shows 2:05.
        int minutes = (this.gameTime % 3600) / 60;
        int seconds = this.gameTime % 60;
        return ChatColor.RED + String.format("%d:%02d", minutes, seconds) + " Left";
    }

}
