/*
 * Runs the player manager against a MySQL database on localhost with playtime storage set to
 * MYSQL. Friend rows are seeded directly, and the playtime column is read back. The database and
 * its tables must already exist. Alice's rows are deleted both before the test and in finally, so
 * a failed run leaves none behind. The test checks that only friends with status "2" are returned,
 * that the cached playtime is refreshed every 60 ticks and written to the database, and that
 * quitting drops the player from the cache.
 */
package com.talvavan.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvavan.TestServer;

import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import standin.server.StandInPlayer;

class PlaytimeTest {

    @Test
    void playtimeIsRefreshedAndFriendsAreReadFromMySQL() throws Exception {
        // getFriends later returns a set equal to bob's UUID from here, so these are the same
        // UUIDs the joined players get.
        UUID alice = StandInPlayer.offlineUuid("alice"), bob = StandInPlayer.offlineUuid("bob");
        UUID carol = StandInPlayer.offlineUuid("carol");
        try (Connection db = DriverManager.getConnection("jdbc:mysql://localhost:3306/haven", "haven", "haven");
                TestServer server = new TestServer("playtime.storage", "MYSQL")) {
            try {
                // Clears rows left by an earlier run before seeding.
                sql(db, "DELETE FROM player_friends WHERE UUID = ?", alice);
                sql(db, "DELETE FROM player_playtime WHERE uuid = ?", alice.toString());
                String insert = "INSERT INTO player_friends (UUID, FRIEND, STATUS) VALUES (?, ?, ?)";
                sql(db, insert, alice, bob, "2");
                sql(db, insert, alice, carol, "1");
                StandInPlayer player = server.join("alice");
                // carol, whose status is "1", is left out.
                assertEquals(Set.of(bob), server.core().gamePlayerManager.getFriends(player));
                // Pulls the manager's playerPlayTime map through ChatTest.field, so the cached
                // values can be read without going through the manager.
                Map<Player, Integer> playtime = ChatTest.field(server.core().gamePlayerManager, "playerPlayTime");
                assertEquals(0, playtime.get(player));
                // refreshed every 60 ticks (the first run was on the first tick): 120 ticks on, it still holds
                // the playtime of tick 60, one tick later that of tick 120 (6 seconds)
                server.server.tick(120);
                assertEquals(3, playtime.get(player));
                server.server.tick(1);
                assertEquals(6, playtime.get(player));
                // written to the server's column
                try (PreparedStatement query = db.prepareStatement("SELECT StandIn FROM player_playtime WHERE uuid = ?")) {
                    query.setString(1, alice.toString());
                    ResultSet row = query.executeQuery();
                    assertTrue(row.next());
                    assertEquals(6, row.getInt(1));
                }
                server.run("quit alice");
                // The same map object is checked, so its entry for the player must be removed, not
                // just zeroed.
                assertFalse(playtime.containsKey(player), "a player who quit is no longer kept");
            } finally {
                sql(db, "DELETE FROM player_friends WHERE UUID = ?", alice);
                sql(db, "DELETE FROM player_playtime WHERE uuid = ?", alice.toString());
            }
        }
    }

    // UUIDs go in as 16 bytes, the most significant half first
    private static void sql(Connection db, String sql, Object... values) throws Exception {
        // Parameters are numbered from 1; a UUID goes in as a 16-byte array and anything else as
        // it is, such as the status string "2".
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i] instanceof UUID id
                        ? ByteBuffer.allocate(16).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).array()
                        : values[i]);
            }
            statement.executeUpdate();
        }
    }
}
