/*
 * Tracks the play time of online players in seconds, read from the server statistic. When storage
 * is MYSQL, it writes that time to a player_playtime table and reads friends from player_friends.
 * The constructor reads the section, seeds the map with players already online, then opens the
 * database and writes a first batch. addPlayer and removePlayer keep the map's keys in step with
 * who is tracked, and updateStorage writes every mapped player again. The map's values are never
 * read back: each write takes a fresh statistic.
 */
package com.talvavan.items.managers;

import com.talvavan.items.HavenCore;
import com.talvavan.items.objects.classes.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Statistic;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class GamePlayerManager {

    private HavenCore plugin = HavenCore.getInstance();

    public Boolean enabled;
    private ConfigurationSection config;
    private Map<Player, Integer> playerPlayTime;
    private String storageMethod;
    private Database database;
    private Boolean databaseEnabled;

    public GamePlayerManager(ConfigurationSection config) {
        this.config = config;
        // With no section, enabled is false and the constructor stops before the map or the
        // storage method are set.
        if (this.config == null) {
            enabled = false;
            return;
        }

        // Initiates the section
        enabled = this.config.getBoolean("enabled",false);

        playerPlayTime = new HashMap<>();

        // Go through current online players and get their statistics
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            Integer playTime = getPlaytime( player);
            setPlaytime(player,playTime);
        }

        // Gets the storage method
        storageMethod = this.config.getString("storage","file");

        // Matching ignores case, so "mysql" also selects the database. Any other value, including
        // the default "file", does nothing here.
        switch (storageMethod.toUpperCase()) {
            case "MYSQL":
                ConfigurationSection databaseConfig = this.config.getConfigurationSection("database");
                if (databaseConfig != null) {
                    String host = databaseConfig.getString("host","127.0.0.1");
                    Integer port = databaseConfig.getInt("port",3306);
                    String name = databaseConfig.getString("name","database");
                    String username = databaseConfig.getString("username","root");
                    String password = databaseConfig.getString("password","");
                    // If the Database constructor throws, database stays null, so no connection
                    // starts and databaseEnabled stays unset.
                    try {
                        database = new Database(plugin, host, port, name, username, password);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    if (database != null) {
                        database.startConnection();
                        databaseEnabled = true;
                        // Runs after the online players were mapped, so their rows are written
                        // straight away.
                        updateMySQL();
                    }
                }
                break;
            case "FILE":
            default:
                break;
        }
    }

    /**
     * PLAY_ONE_MINUTE counts game ticks, and the server runs 20 ticks a second, so 72000 ticks
     * give 3600. Integer division drops any part of a second.
     */
    public Integer getPlaytime(Player player) {
        return player.getStatistic(Statistic.PLAY_ONE_MINUTE) / 20;
    }

    public void setPlaytime(Player player, Integer playtime) {
        playerPlayTime.put(player,playtime);
    }

    /**
     * Stores the current statistic. Calling it again for the same player just overwrites the
     * entry.
     */
    public void addPlayer(Player player) {
        setPlaytime(player,getPlaytime(player));
    }

    public void removePlayer(Player player) {
        playerPlayTime.remove(player);
    }

    /**
     * For MYSQL with a database, every mapped player's row is rewritten. File storage and unknown
     * methods write nothing.
     */
    public void updateStorage() {

        // Updates the file or database
        switch (storageMethod.toUpperCase()) {
            case "MYSQL":
                if (database != null) {
                    updateMySQL();
                }
                break;
            case "FILE":
            default:

                break;
        }

        return;
    }

    public Database getDatabase() {
        return database;
    }

    /**
     * Returns null unless storage is MYSQL and the database was made.
     */
    public Set<UUID> getFriends(Player player) {
        switch (storageMethod.toUpperCase()) {
            case "MYSQL":
                if (database != null) {
                    return getFriendsMySQL(player);
                }

        }
        return null;
    }

    /**
     * Reads rows for this player whose STATUS is '2'. UUIDs are passed and read as bytes through
     * the database's conversion helpers. A SQLException is printed, and whatever was read before
     * it is returned, so a failure can give an empty set rather than null.
     */
    private Set<UUID> getFriendsMySQL(Player player) {
        UUID playerUUID = player.getUniqueId();
        String friendSQL = "SELECT FRIEND FROM `player_friends` WHERE UUID=? AND STATUS='2';";

        Set<UUID> friends = new HashSet<>();

        // Closing the statement also closes its result set.
        try (PreparedStatement statement = database.prepareStatement(friendSQL)) {
            statement.setBytes(1,database.asBytes(playerUUID));
            ResultSet response = statement.executeQuery();

            while (response.next()) {
                byte[] uuidBytes = response.getBytes("FRIEND");
                UUID friendUUID = database.asUuid(uuidBytes);
                friends.add(friendUUID);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }



        return friends;
    }

    /**
     * Upserts one row per mapped player: a new uuid gets a row, and an existing one has only this
     * server's column overwritten. The time is bound twice because the UPDATE part needs its own
     * placeholder. One statement is reused for all players. A failure on one player is printed and
     * the loop moves on to the next.
     */
    private void updateMySQL() {

        // The column is named after the server. A column name can't be a parameter, so it is
        // quoted as an identifier.
        String column = "`" + plugin.getServer().getName().replace("`", "``") + "`";
        String playerSQL = "INSERT INTO `player_playtime` (uuid, " + column + ") VALUES (?, ?) ON DUPLICATE KEY UPDATE " + column + "=?;";

        PreparedStatement statement = database.prepareStatement(playerSQL);

        for (Player player : playerPlayTime.keySet()) {

            Integer activePlaytime = getPlaytime(player);

            try {
                statement.setString(1,player.getUniqueId().toString());
                statement.setInt(2,activePlaytime);
                statement.setInt(3,activePlaytime);
                statement.execute();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        try {
            statement.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


}
