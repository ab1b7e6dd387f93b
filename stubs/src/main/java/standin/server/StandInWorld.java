// Stand-in Minecraft server (no real server can be had here): the one world: grass at y=63, dirt below to y=0, air above; blocks that are set are kept.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
    private record Pos(int x, int y, int z) {}
    private record ChunkImpl(World getWorld, int getX, int getZ) implements Chunk {}

    private final StandInServer server;
    private final String name;
    private final UUID uid = UUID.randomUUID();
    private final Map<Pos, StandInBlockData> blocks = new ConcurrentHashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final List<String> particles = new CopyOnWriteArrayList<>();

    public StandInWorld(StandInServer server, String name) { this.server = server; this.name = name; }

    @Override public String getName() { return name; }
    @Override public UUID getUID() { return uid; }
    /**
     * Always returns the fixed point 0.5, 64, 0.5, whereas a Bukkit world returns its own stored
     * spawn point.
     */
    @Override public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }
    /**
     * Fixed at 0 and 320 for every world, whereas a Bukkit world reports the height limits of its
     * own dimension.
     */
    @Override public int getMinHeight() { return 0; }
    @Override public int getMaxHeight() { return 320; }

    StandInBlockData dataAt(int x, int y, int z) {
        StandInBlockData d = blocks.get(new Pos(x, y, z));
        if (d != null) return d;
        return StandInBlockData.of(y == 63 ? Material.GRASS_BLOCK : y >= 0 && y < 63 ? Material.DIRT : Material.AIR);
    }

    void setData(int x, int y, int z, StandInBlockData data) { blocks.put(new Pos(x, y, z), data); }

    @Override public Block getBlockAt(int x, int y, int z) { return new StandInBlock(this, x, y, z); }
    @Override public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }

    @Override public List<Entity> getEntities() { return new ArrayList<>(entities); }
    @Override public List<Player> getPlayers() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player && ((Player) e).isOnline()) out.add((Player) e);
        return out;
    }
    void addEntity(Entity e) { entities.add(e); }
    void removeEntity(Entity e) { entities.remove(e); }

    @Override public Item dropItem(Location where, ItemStack item) {
        StandInItem drop = new StandInItem(server, where, item);
        entities.add(drop);
        return drop;
    }

    // Shown on the console and kept (see getSpawnedParticles).
    @Override public void spawnParticle(Particle particle, Location l, int count) {
        String text = String.format(Locale.ROOT, "%s x%d at %.2f, %.2f, %.2f", particle, count, l.getX(), l.getY(), l.getZ());
        particles.add(text);
        server.print("[" + name + "] particle " + text);
    }
    public List<String> getSpawnedParticles() { return new ArrayList<>(particles); }

    /**
     * Builds a new record that holds only the world and coordinates and loads nothing, whereas
     * Bukkit returns the world's chunk and loads it if needed.
     */
    @Override public Chunk getChunkAt(int x, int z) { return new ChunkImpl(this, x, z); }
    @Override public Chunk getChunkAt(Location l) { return getChunkAt(l.getBlockX() >> 4, l.getBlockZ() >> 4); }
    @Override public Chunk getChunkAt(Block b) { return getChunkAt(b.getX() >> 4, b.getZ() >> 4); }
    @Override public String toString() { return "World{" + name + "}"; }
}
