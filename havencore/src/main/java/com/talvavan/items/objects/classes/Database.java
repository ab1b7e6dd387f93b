/*
 * Opens one JDBC connection to a MySQL URL built from host, port and database name, and keeps the
 * credentials so startConnection can reconnect later. prepareStatement uses whatever connection is
 * current without checking it, so startConnection is the step that replaces a stale one. asBytes
 * and asUuid turn a UUID into 16 bytes and back.
 */
package com.talvavan.items.objects.classes;

import com.talvavan.items.HavenCore;

import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.UUID;

/**
 * MySQL / MariaDB connection for playtime and friends.
 */
public class Database {

    private HavenCore plugin;
    private String url;
    private String username;
    private String password;
    private Connection connection;

    public Database(HavenCore plugin, String host, Integer port, String name, String username, String password) throws SQLException {
        this.plugin = plugin;
        this.url = "jdbc:mysql://" + host + ":" + port + "/" + name;
        this.username = username;
        this.password = password;
        // Unlike startConnection, a failure here is not caught, so the constructor throws.
        this.connection = DriverManager.getConnection(url, username, password);
    }

    // Reopens the connection when it is closed or no longer valid
    public void startConnection() {
        try {
            // isValid waits up to 5 seconds and is reached only when the connection is non-null
            // and open.
            if (connection == null || connection.isClosed() || !connection.isValid(5)) {
                connection = DriverManager.getConnection(url, username, password);
            }
        } catch (SQLException e) {
            // The old connection is kept, so later prepareStatement calls may fail and return
            // null.
            plugin.log.warning("Database connection failed: " + e.getMessage());
        }
    }

    // Null when the statement can't be prepared
    public PreparedStatement prepareStatement(String sql) {
        try {
            return connection.prepareStatement(sql);
        } catch (SQLException e) {
            plugin.log.warning("Failed to prepare statement: " + e.getMessage());
            return null;
        }
    }

    // 16 bytes, most significant half first
    public byte[] asBytes(UUID uuid) {
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
    }

    public UUID asUuid(byte[] bytes) {
        // Reads the two longs in the order asBytes wrote them, so asUuid(asBytes(u)) equals u;
        // fewer than 16 bytes throws BufferUnderflowException.
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new UUID(buffer.getLong(), buffer.getLong());
    }
}
