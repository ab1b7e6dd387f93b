/*
 * Drives tag and pass the bomb through clicks and ticks on the test server. Players reach lobbies
 * through HavenCore's games menu. The tests check lobby membership, cancelled join and leave
 * events, boss bar titles from waiting through countdown and play to game over, passing "it" by
 * hits, and lobby removal. server() writes a short HavenGames config before start. play() gives a
 * new player the menu item, then right-clicks and clicks a slot. The Watcher listener cancels
 * joins or leaves while its flags are set and records who finishes.
 */
package com.talvavan.havenrealms.games;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvavan.TestServer;
import com.talvavan.havenrealms.games.events.PlayerFinishesGameEvent;
import com.talvavan.havenrealms.games.events.PlayerJoinsLobbyEvent;
import com.talvavan.havenrealms.games.events.PlayerLeavesLobbyEvent;
import com.talvavan.havenrealms.games.games.TagGame;
import com.talvavan.havenrealms.games.lobby.GameLobby;
import com.talvavan.havenrealms.games.managers.GameManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class GamesTest {

    /**
     * These are slots in the games menu: play() clicks slot 10 to pick tag and slot 11 to pick
     * pass the bomb.
     */
    static final int TAG = 10, BOMB = 11;

    /** Short games: tag needs 3 players and lasts 30 s; pass the bomb takes 2 to 2 players for 5 s. */
    static TestServer server() throws Exception {
        // The file is written under plugins/HavenGames before the server starts, and every timing
        // and player count below relies on these values rather than the plugin's defaults.
        return new TestServer(Map.of("plugins/HavenGames/config.yml", "config:\n  games:\n"
            + "    tag: {minplayers: 3, maxplayers: 20, gametime: 30, board: Tag}\n"
            + "    passthebomb: {minplayers: 2, maxplayers: 2, gametime: 5, board: Bomb}\n"));
    }

    /** The player (joining first if new) picks a game in HavenCore's games menu. */
    static Player play(TestServer s, String name, int slot) {
        // Only a player not yet on the server joins and gets the menu item, and a returning player
        // reuses the item already held.
        if (s.server.getPlayerExact(name) == null) {
            s.join(name);
            s.run("cmd " + name + " havenitems give menu");
        }
        // The right-click opens the menu from the held item, then the slot click picks the game.
        s.run("rightclick " + name);
        s.run("click " + name + " menu " + slot);
        return s.server.getPlayerExact(name);
    }

    static GameLobby lobby(TestServer s, Player p) {
        return s.games().manager.getPlayerLobby(p);
    }

    /** The title of the player's BAR (status) or BOARD boss bar. */
    static String bar(TestServer s, Player p, String which) {
        // Bars are keyed in the games plugin's namespace by the player's UUID followed by BAR or
        // BOARD, and colour codes are stripped so plain titles compare.
        return ChatColor.stripColor(s.server.getBossBar(new NamespacedKey(s.games(), p.getUniqueId() + which)).getTitle());
    }

    /** The status titles a player sees over the next n seconds. */
    static Set<String> seconds(TestServer s, Player p, int n) {
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < n; i++) {
            // Each sample follows 20 ticks, one second, and the Set drops repeats, so neither the
            // order nor the count of titles is checked.
            s.server.tick(20);
            titles.add(bar(s, p, "BAR"));
        }
        return titles;
    }

    static class Watcher implements Listener {
        /**
         * While a flag is true, every join or leave event of that kind is cancelled.
         */
        boolean joins, leaves;
        /**
         * Names are kept in the order the finish events fire.
         */
        final List<String> finished = new ArrayList<>();

        @EventHandler
        void join(PlayerJoinsLobbyEvent e) { e.setCancelled(joins); }

        @EventHandler
        void leave(PlayerLeavesLobbyEvent e) { e.setCancelled(leaves); }

        @EventHandler
        void finish(PlayerFinishesGameEvent e) { finished.add(e.getPlayer().getName()); }
    }

    static Watcher watch(TestServer s) {
        Watcher w = new Watcher();
        s.server.getPluginManager().registerEvents(w, s.games());
        return w;
    }

    @Test
    void playersJoinOpenLobbiesAndLeaveOrSwitchThem() throws Exception {
        try (TestServer s = server()) {
            GameManager m = s.games().manager;
            // alice and bob pick tag and share one lobby, while carol's bomb pick makes a separate
            // lobby.
            Player a = play(s, "alice", TAG), b = play(s, "bob", TAG), c = play(s, "carol", BOMB);
            GameLobby tag = lobby(s, a);
            assertEquals(Set.of(a, b), tag.getPlayers());
            assertNotSame(tag, lobby(s, c));
            // Picking another game moves bob out of tag and into carol's bomb lobby, which still
            // has one of its two places free.
            play(s, "bob", BOMB);
            assertEquals(Set.of(a), tag.getPlayers());
            assertEquals(Set.of(b, c), lobby(s, c).getPlayers());
            s.server.tick(20);
            // One tick-second later bob shows the Bomb board named in the config.
            assertTrue(s.run("look bob").contains("boss bar: \"Bomb\""));
            // alice was the last player in tag, so her quit drops the lobby from the manager.
            s.run("quit alice");
            assertFalse(m.getLobbies().contains(tag));
        }
    }

    @Test
    void cancelledJoinsAndLeavesKeepPlayersWhereTheyWere() throws Exception {
        try (TestServer s = server()) {
            Watcher w = watch(s);
            Player a = play(s, "alice", TAG);
            GameLobby tag = lobby(s, a);
            // With joins cancelled, bob and carol are turned away, so carol gets no lobby and the
            // only lobby is still alice's tag.
            w.joins = true;
            play(s, "bob", TAG);
            play(s, "carol", BOMB);
            w.joins = false;
            assertEquals(Set.of(tag), s.games().manager.getLobbies());
            // A cancelled leave keeps alice in the lobby's player set even after she quits.
            w.leaves = true;
            s.run("quit alice");
            assertEquals(Set.of(a), tag.getPlayers());
        }
    }

    @Test
    void bossBarsFollowTheLobbyFromWaitingToGameOver() throws Exception {
        try (TestServer s = server()) {
            Player a = play(s, "alice", TAG);
            play(s, "bob", TAG);
            // With 2 of 3 players, the status shows exactly these two titles over ten seconds, one
            // counting the 3 − 2 = 1 missing player.
            assertEquals(Set.of("Tag will start soon...", "Waiting on 1 more player..."), seconds(s, a, 10));
            assertEquals("Tag", bar(s, a, "BOARD"));
            play(s, "carol", TAG);
            // The third player meets the minimum, so 12 seconds cover the 10-second countdown and
            // the start message.
            Set<String> countdown = seconds(s, a, 12);
            assertTrue(countdown.contains("Ready. Game Starting in... 10") && countdown.contains("Starting Now..."), countdown.toString());
            Set<String> play = seconds(s, a, 10);
            // The tagged player is read from the game so the expected title can be built.
            String it = ((TagGame) lobby(s, a).getGame()).getIt().getName();
            // The 30-second game time means the remaining time always matches 0:dd.
            assertTrue(play.contains(it + " is it! Run for it!") && play.stream().anyMatch(t -> t.matches("0:\\d\\d Left")), play.toString());
            // Dropping to 2, below the minimum of 3, ends the game.
            s.run("quit bob");
            assertTrue(seconds(s, a, 10).containsAll(Set.of("Game Over.", "Not Enough Players.")));
        }
    }

    @Test
    void tagPassesItOnAndEndsWithEveryoneLeavingTogether() throws Exception {
        try (TestServer s = server()) {
            Watcher w = watch(s);
            List<Player> players = List.of(play(s, "alice", TAG), play(s, "bob", TAG), play(s, "carol", TAG));
            GameLobby lobby = lobby(s, players.get(0));
            TagGame tag = (TagGame) lobby.getGame();
            // Twelve seconds outlast the countdown, so a player is "it" by then.
            s.server.tick(20 * 12);
            Player it = tag.getIt();
            assertTrue(players.contains(it));
            List<Player> others = new ArrayList<>(players);
            others.remove(it);
            Player x = others.get(0), y = others.get(1);
            // Two players who are not "it" cannot hurt each other, and the hit event is cancelled.
            assertTrue(s.run("hit " + x.getName() + " " + y.getName()).contains("(cancelled)"));
            // A hit from "it" goes through and makes the hit player "it".
            assertTrue(s.run("hit " + it.getName() + " " + x.getName()).contains("(not cancelled)"));
            assertSame(x, tag.getIt());
            // x cannot tag straight back the player who just tagged them.
            s.run("hit " + x.getName() + " " + it.getName());
            assertSame(x, tag.getIt(), "not straight back");
            s.run("hit " + x.getName() + " " + y.getName());
            assertSame(y, tag.getIt());
            // a started game is not open
            Player d = play(s, "dave", TAG);
            assertNotSame(lobby, lobby(s, d));

            // After 30 more seconds no one has finished, and the next second brings all three
            // finish events.
            s.server.tick(20 * 30);
            assertEquals(List.of(), w.finished);
            s.server.tick(20);
            assertEquals(Set.of("alice", "bob", "carol"), Set.copyOf(w.finished));
            // The players stay 11 more seconds after finishing, then leave together in the next
            // second, and the lobby and their boss bars go with them.
            s.server.tick(20 * 11);
            assertEquals(3, lobby.getPlayers().size());
            s.server.tick(20);
            assertEquals(Set.of(), lobby.getPlayers());
            assertFalse(s.games().manager.getLobbies().contains(lobby));
            assertFalse(s.run("look alice").contains("boss bar"));
            // The whole run must log no exception.
            assertFalse(s.log().contains("Exception"));
        }
    }

    @Test
    void aLobbyMadeLaterUnderTheSameIdIsAnotherGame() throws Exception {
        try (TestServer s = server()) {
            Player a = play(s, "alice", TAG);
            play(s, "bob", TAG);
            play(s, "carol", TAG);
            play(s, "dave", TAG);
            GameLobby started = lobby(s, a);
            TagGame tag = (TagGame) started.getGame();
            s.server.tick(20 * 12);
            // alice leaves the started game for bomb, then picks tag again. The started lobby is
            // not open, so she lands in a new lobby.
            play(s, "alice", BOMB);
            play(s, "alice", TAG);
            s.server.tick(20);
            // Lobby ids are the game name plus the creating player's UUID, so alice's new tag
            // lobby repeats the id of the one she first made.
            assertEquals(started.getId(), lobby(s, a).getId());
            Player it = tag.getIt();
            // A hit from the old game's "it" on alice, who is now in another lobby, must not pass
            // "it" on.
            s.run("hit " + it.getName() + " alice");
            assertSame(it, tag.getIt(), "it stays in its own game");
        }
    }

    @Test
    void passTheBombRunsUnderItsOwnNameAndSettings() throws Exception {
        try (TestServer s = server()) {
            Player a = play(s, "alice", BOMB);
            // The id joins the game name with the first player's UUID.
            assertEquals("pass-the-bomb-" + a.getUniqueId(), lobby(s, a).getId());
            s.server.tick(20);
            // With 1 of 2 players, the status says the game will start soon.
            assertEquals("Pass the bomb will start soon...", bar(s, a, "BAR"));
            assertEquals("Bomb", bar(s, a, "BOARD"));
            Player b = play(s, "bob", BOMB);
            // At 2 of 2 the lobby is full, so carol gets a different lobby.
            assertNotSame(lobby(s, a), lobby(s, play(s, "carol", BOMB)), "a full lobby is not open");
            s.server.tick(20);
            // Two players meet the minimum of 2, so the countdown starts at 10.
            assertEquals("Ready. Game Starting in... 10", bar(s, a, "BAR"));
            s.server.tick(20 * 11);
            TagGame bomb = (TagGame) lobby(s, a).getGame();
            // Whichever of the two is "it", the other is the target.
            Player it = bomb.getIt(), other = it == a ? b : a;
            assertTrue(s.run("hit " + it.getName() + " " + other.getName()).contains("(not cancelled)"));
            assertSame(other, bomb.getIt());
            // Six seconds outlast the 5-second game time.
            s.server.tick(20 * 6);
            assertEquals("Game Over", bar(s, a, "BAR"));
        }
    }
}
