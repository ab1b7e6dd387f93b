// Stand-in Minecraft server (no real server can be had here): a block position of the world (equal when the position is).
package standin.server;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public final class StandInBlock implements Block {
    private final StandInWorld world;
    private final int x, y, z;

    StandInBlock(StandInWorld world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    @Override public Material getType() { return world.dataAt(x, y, z).getMaterial(); }
    /**
     * Stores the material's default state with no physics update, unlike Bukkit, whose setType
     * applies physics by default.
     */
    @Override public void setType(Material type) { world.setData(x, y, z, StandInBlockData.of(type)); }
    @Override public BlockData getBlockData() { return world.dataAt(x, y, z).clone(); }
    @Override public void setBlockData(BlockData data) { world.setData(x, y, z, ((StandInBlockData) data).clone()); }
    @Override public Location getLocation() { return new Location(world, x, y, z); }
    @Override public Block getRelative(BlockFace face) { return getRelative(face.getModX(), face.getModY(), face.getModZ()); }
    @Override public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }
    @Override public World getWorld() { return world; }
    @Override public Chunk getChunk() { return world.getChunkAt(this); }
    @Override public int getX() { return x; }
    @Override public int getY() { return y; }
    @Override public int getZ() { return z; }

    @Override public boolean equals(Object o) {
        return o instanceof StandInBlock && ((StandInBlock) o).world == world && ((StandInBlock) o).x == x && ((StandInBlock) o).y == y && ((StandInBlock) o).z == z;
    }
    @Override public int hashCode() { return (x * 31 + y) * 31 + z; }
    @Override public String toString() { return "Block{" + x + "," + y + "," + z + "=" + getType() + "}"; }
}
