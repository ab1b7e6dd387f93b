// Stand-in Minecraft server (no real server can be had here): an entity in the world.
package standin.server;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import standin.api.DataContainer;

public class StandInEntity implements Entity {
    protected final StandInServer server;
    private final EntityType type;
    private final UUID uuid;
    private final String defaultName;
    private final DataContainer data = new DataContainer();
    private volatile Location location;
    private volatile String customName;
    private volatile boolean dead;

    public StandInEntity(StandInServer server, EntityType type, UUID uuid, String defaultName, Location where) {
        this.server = server; this.type = type; this.uuid = uuid; this.defaultName = defaultName;
        this.location = where.clone();
    }

    @Override public EntityType getType() { return type; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public String getName() { return customName != null ? customName : defaultName; }
    @Override public Location getLocation() { return location.clone(); }
    /**
     * Always succeeds, even after remove(), unlike Bukkit, which returns false for a removed
     * entity.
     */
    @Override public boolean teleport(Location where) { location = where.clone(); return true; }
    @Override public World getWorld() { return location.getWorld(); }
    @Override public String getCustomName() { return customName; }
    @Override public void setCustomName(String name) { customName = name; }
    @Override public void remove() { dead = true; server.getWorld().removeEntity(this); }
    @Override public boolean isDead() { return dead; }
    @Override public DataContainer getPersistentDataContainer() { return data; }
    @Override public void sendMessage(String message) { }
    @Override public Server getServer() { return server; }
    @Override public String toString() { return getClass().getSimpleName() + "{name=" + getName() + "}"; }
}
