/*
 * Drives every game lobby from a repeating scheduler task and shows each lobby's state on two boss
 * bars per player, a status bar and a board bar. Each run moves a lobby through waiting,
 * countdown, playing and game-over, ticking the lobby countdowns and the game timer. It then
 * writes the status text and the game's board text to the bars of each player in that lobby.
 * addLobbyPlayer must run for a player before the task reaches their lobby, because the run looks
 * both bars up in the maps it fills.
 */
package com.talvavan.havenrealms.games.bars;

import com.talvavan.havenrealms.games.HavenGames;
import com.talvavan.havenrealms.games.games.Game;
import com.talvavan.havenrealms.games.lobby.GameLobby;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.boss.KeyedBossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class GameBars extends BukkitRunnable {

    private final HavenGames plugin;

    /**
     * Both maps are keyed by player and filled together by addLobbyPlayer: lobbyBarMap holds the
     * status bar and lobbyBoardMap the board bar.
     */
    private final Map<Player, BossBar> lobbyBarMap;
    private final Map<Player, BossBar> lobbyBoardMap;

    public GameBars(HavenGames instance) {
        plugin = instance;
        lobbyBarMap = new HashMap<>();
        lobbyBoardMap = new HashMap<>();
    }

    @Override
    public void run() {
        // Iterating over a copy lets lobbies be removed during the loop, as happens when the last
        // player leaves a finished game.
        for (GameLobby gameLobby : new HashSet<>(plugin.manager.getLobbies())) {
            Game game = gameLobby.getGame();
            String lobbyStatus;
            // Countdown branch: while gameReady is false, each run ticks the countdown and shows
            // its value. On the run where it turns true, the game starts and the status reads
            // Starting Now.
            if (gameLobby.hasRequiredPlayers() && !game.isStarted()) {
                if (!gameLobby.gameReady()) {
                    gameLobby.tickCountdown();
                    lobbyStatus = ChatColor.GREEN + "Ready. Game Starting in... " + ChatColor.RED + gameLobby.getGameCountdown();
                } else {
                    lobbyStatus = ChatColor.GREEN + "Starting Now...";
                    gameLobby.startGame();
                }
            } else if (game.isStarted()) {
                // An ended game calls stopGame once, then ticks the game-over countdown on each
                // run until it reaches zero, and then removes every player.
                if (game.isEnded()) {
                    if (gameLobby.hasRequiredPlayers()) {
                        lobbyStatus = ChatColor.RED + "Game Over";
                    } else if (gameLobby.switchDisplay()) {
                        lobbyStatus = ChatColor.RED + "Game Over.";
                    } else {
                        lobbyStatus = ChatColor.RED + "Not Enough Players.";
                    }
                    if (!gameLobby.isStopped()) {
                        gameLobby.stopGame();
                    } else {
                        if (gameLobby.getStopCountdown() > 0) {
                            gameLobby.tickGameOver();
                        } else {
                            // Walk a copy: each removal changes the lobby's set, and the last one removes the lobby.
                            for (Player player : new HashSet<>(gameLobby.getPlayers())) {
                                gameLobby.removePlayer(player);
                            }
                        }
                    }
                } else {
                    // For a running game, the timer drops by one second, the game checks its own
                    // state, and falling below the minimum player count ends it.
                    game.gameTick();
                    game.gameTickCheck(gameLobby);
                    game.gameCheckPlayerCount(gameLobby);
                    if (gameLobby.switchDisplay()) {
                        lobbyStatus = game.getGameMessage();
                    } else {
                        lobbyStatus = game.getTimeMessage();
                    }
                }
            } else {
                if (gameLobby.switchDisplay()) {
                    // Example: a minimum of 4 with 3 players shows Waiting on 1 more player...,
                    // and with 2 players it shows 2 more players...
                    int requiredPlayersLeft = game.getMinimumPlayers() - gameLobby.getPlayers().size();
                    String morePlayers;
                    if (requiredPlayersLeft == 1) {
                        morePlayers = " more player...";
                    } else {
                        morePlayers = " more players...";
                    }
                    lobbyStatus = ChatColor.RED + "Waiting on " + ChatColor.YELLOW + requiredPlayersLeft + ChatColor.RED + morePlayers;
                } else {
                    // capitalize only uppercases the first letter, so pass-the-bomb becomes Pass
                    // the bomb.
                    lobbyStatus = ChatColor.YELLOW + StringUtils.capitalize(game.getName().replaceAll("-", " ")) + " will start soon...";
                }
            }

            for (Player player : gameLobby.getPlayers()) {
                BossBar statusBar = lobbyBarMap.get(player);
                statusBar.setTitle(lobbyStatus);

                // unescapeJava turns escape sequences written in the configured board text, such
                // as backslash-u codes, into the characters they stand for.
                String boardCover = StringEscapeUtils.unescapeJava(game.getBoard());
                BossBar boardBar = lobbyBoardMap.get(player);
                boardBar.setTitle(boardCover);
            }
        }
    }

    public void addLobbyPlayer(Player player) {
        // Bars are keyed by the player's UUID plus BOARD or BAR and reused from the server when
        // they already exist, so rejoining a lobby does not create a second bar under the same
        // key.
        KeyedBossBar bossBar = plugin.getServer().getBossBar(new NamespacedKey(plugin, player.getUniqueId() + "BOARD"));

        if (bossBar == null) {
            bossBar = plugin.getServer().createBossBar(new NamespacedKey(plugin, player.getUniqueId() + "BOARD"), null, BarColor.WHITE, BarStyle.SOLID);
        }

        bossBar.setTitle("");
        bossBar.setVisible(true);
        bossBar.addPlayer(player);

        lobbyBoardMap.put(player, bossBar);

        bossBar = plugin.getServer().getBossBar(new NamespacedKey(plugin, player.getUniqueId() + "BAR"));

        if (bossBar == null) {
            bossBar = plugin.getServer().createBossBar(new NamespacedKey(plugin, player.getUniqueId() + "BAR"), null, BarColor.WHITE, BarStyle.SOLID);
        }

        bossBar.setTitle("");
        bossBar.setVisible(true);
        bossBar.addPlayer(player);

        lobbyBarMap.put(player, bossBar);
    }

    public void removeLobbyPlayer(Player player) {
        // A player with no board bar was never added, so both lookups are skipped. removeAll
        // detaches every viewer, while the keyed bar stays registered for addLobbyPlayer to reuse.
        if (!lobbyBoardMap.containsKey(player)) {
            return;
        }

        BossBar boardBar = lobbyBoardMap.get(player);
        boardBar.removeAll();
        lobbyBoardMap.remove(player);

        if (!lobbyBarMap.containsKey(player)) {
            return;
        }

        BossBar statusBar = lobbyBarMap.get(player);
        statusBar.removeAll();
        lobbyBarMap.remove(player);
    }
}
