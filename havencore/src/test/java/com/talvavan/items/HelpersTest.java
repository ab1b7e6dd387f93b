/*
 * Checks the static helpers and the item manager against a fresh TestServer per test, opened in
 * try-with-resources so that no world, log or plugin state carries over from one test to the next.
 * The text forms for locations, cuboids and regions must parse back to equal objects. Direction
 * moves are compared against values worked out by trigonometry. Item lookups by name, by stack and
 * by kind are cross-checked against each other. Unknown worlds should give null results and a
 * warning, which is read back from the server log.
 */
package com.talvavan.items;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvavan.TestServer;
import com.talvavan.items.helpers.ChatHelper;
import com.talvavan.items.helpers.ChunkHelper;
import com.talvavan.items.helpers.CuboidHelper;
import com.talvavan.items.helpers.LocationHelper;
import com.talvavan.items.helpers.RegionHelper;
import com.talvavan.items.helpers.StringHelper;
import com.talvavan.items.managers.ItemManager;
import com.talvavan.items.objects.item.CustomPrefixItem;
import com.talvavan.items.objects.world.Cuboid;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import net.luckperms.api.model.data.NodeMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class HelpersTest {

    @Test
    void textFormsReadBack() throws Exception {
        try (TestServer server = new TestServer()) {
            World world = server.server.getWorld();
            // Fractional and negative coordinates make the text form keep its decimals and signs;
            // the whole number 64 is written as "64.0".
            Location a = new Location(world, 1.5, 64, -2.25), b = new Location(world, -3, 70.5, 8);
            assertEquals("l@1.5,64.0,-2.25,world", LocationHelper.toString(a));
            assertEquals(a, LocationHelper.fromString("l@1.5,64.0,-2.25,world"));
            // The world is listed once, then point 1 x,y,z and then point 2 x,y,z, in constructor
            // order; the corners are not sorted, since -3.0 follows 1.5.
            String cuboid = "cu@world,1.5,64.0,-2.25,-3.0,70.5,8.0";
            assertEquals(cuboid, CuboidHelper.toString(new Cuboid(a, b)));
            Cuboid read = CuboidHelper.parse(cuboid);
            assertEquals(List.of(a, b), List.of(read.getPoint1(), read.getPoint2()));
            // A region is "re@" then id, name, "|" and the embedded cuboid text, and parse
            // followed by toString must give the same text back.
            String region = "re@north,North Farm|" + cuboid;
            assertEquals(region, RegionHelper.toString(RegionHelper.parse(region)));
            // a world that is not loaded
            assertNull(LocationHelper.fromString("l@1,2,3,nether").getWorld());
            assertNull(RegionHelper.parse("re@a,b|cu@nether,0,0,0,1,1,1"));
            assertTrue(server.log().contains("[HavenCore] WARNING Invalid world name specified. Could not find: nether"));
        }
    }

    @Test
    void locationMaths() throws Exception {
        try (TestServer server = new TestServer()) {
            World w = server.server.getWorld();
            // Trace: pitch 30 splits a step of 2 into a horizontal cos30·2 = √3 along -x and a
            // vertical sin30·2 = 1 downwards, so forwards ends at (0.5-√3, 63, 0.5) and backwards
            // at the mirror image (0.5+√3, 65, 0.5).
            double d = Math.sqrt(3); // yaw 90 looks along -x, pitch 30 looks down
            at(LocationHelper.forwards(new Location(w, 0.5, 64, 0.5, 90, 30), 2), 0.5 - d, 63, 0.5);
            at(LocationHelper.backwards(new Location(w, 0.5, 64, 0.5, 90, 30), 2), 0.5 + d, 65, 0.5);
            // Flat moves ignore pitch: 2 blocks along -x from 0.5 gives -1.5 at an unchanged y of
            // 64, and the double and int overloads must agree.
            at(LocationHelper.forwards_flat(new Location(w, 0.5, 64, 0.5, 90, 30), 2.0), -1.5, 64, 0.5);
            at(LocationHelper.forwards_flat(new Location(w, 0.5, 64, 0.5, 90, 30), 2), -1.5, 64, 0.5);
            // from inside the ground the flat move back climbs into the air above it
            at(LocationHelper.backwards_flat(new Location(w, 0.5, 62, 0.5, 90, 30), 2.0), 2.5, 64, 0.5);
            // Starting at y 70, already in the air, the flat move back keeps its height.
            at(LocationHelper.backwards_flat(new Location(w, 0.5, 70, 0.5, 90, 30), 2), 2.5, 70, 0.5);
            // Halves round towards positive infinity, as Math.round does: 1.5 gives 2, -2.5 gives
            // -2, and 63.4 gives 63.
            assertEquals(new Location(w, 2, 63, -2), LocationHelper.round(new Location(w, 1.5, 63.4, -2.5)));
            // The first pair is 1.0 apart and the second about 1.06 apart, so the cut-off for
            // "similar" falls between those two distances.
            assertTrue(LocationHelper.isSimilar(new Location(w, 0, 64, 0), new Location(w, 1, 64, 0)));
            assertFalse(LocationHelper.isSimilar(new Location(w, 0, 64, 0), new Location(w, 0.8, 64, 0.7)));
            Location from = new Location(w, 1, 64, 1), to = new Location(w, 1, 70, 6);
            // The yaw is in radians and both expected values match atan2(dz, dx): dz 5 with dx 0
            // gives π/2, and dx 3 with dz -3 gives -π/4; the y difference plays no part.
            assertEquals(Math.PI / 2, LocationHelper.getLookAtYaw(from, to), 1e-9);
            assertEquals(-Math.PI / 4, LocationHelper.getLookAtYaw(from, new Location(w, 4, 64, -2)), 1e-9);
        }
    }

    @Test
    void widthsChunksAndGlyphs() throws Exception {
        try (TestServer server = new TestServer()) {
            // Widths come from StringHelper's own per-character table, and the space in "a b"
            // counts towards its total.
            assertEquals(14, StringHelper.getWidth("Hi!"));
            assertEquals(16, StringHelper.getWidth("a b"));
            World w = server.server.getWorld();
            // Chunk ids are the chunk's x and z as a two-element list.
            assertEquals(List.of(3, -7), ChunkHelper.getChunkID(w.getChunkAt(3, -7)));
            assertEquals("2,1", ChunkHelper.formatRegionID(w.getChunkAt(40, -40)));
            assertEquals("6,2", ChunkHelper.formatRegionID(w.getChunkAt(100, 35)));
            // getUnicodeSymbol turns a hex code point string into that character.
            assertEquals("\u263A", ChatHelper.getUnicodeSymbol("263A"));
            // Emoji lookup by name gives the configured character, or null for a name that isn't
            // configured.
            assertEquals("\uE002", server.core().emojiManager.getEmoji("heart"));
            assertNull(server.core().emojiManager.getEmoji("nope"));
        }
    }

    @Test
    void itemQueriesAndPrefixRemoval() throws Exception {
        try (TestServer server = new TestServer()) {
            // A file added to the items folder is picked up on "havenitems reload", which is how
            // the furniture item chair becomes available.
            Files.writeString(new File(server.root, "plugins/HavenCore/items/extra.yml").toPath(),
                    "items:\n  chair: { material: stone, type: furniture }\n");
            server.run("havenitems reload");
            ItemManager items = server.core().itemManager;
            // Items and GUIs are looked up separately: menu is fetched with getItem and games with
            // getGUI.
            ItemStack menu = items.getItem("menu").getStack(), games = items.getGUI("games").getStack();
            ItemStack marble = items.getItem("marble").getStack(), stone = new ItemStack(Material.STONE);
            assertTrue(items.isItem(menu) && items.isItem(games) && items.isItem(marble));
            assertFalse(items.isItem(stone));
            assertTrue(items.isGUI(games));
            assertFalse(items.isGUI(menu));
            assertTrue(items.isBlock(marble));
            assertFalse(items.isBlock(menu));
            assertTrue(items.isFurniture(items.getItem("chair").getStack()));
            assertFalse(items.isFurniture(menu));
            // getGUI matches a name regardless of case and also matches a stack, returning the
            // same instance either way; a stack that is not a GUI gives null.
            assertSame(items.getGUI("Games"), items.getGUI(games));
            assertNull(items.getGUI(menu));
            // A block item is the same object whether fetched by getItem or by getBlock with an
            // upper-case name, and getBlock gives null for an item that is not a block.
            assertSame(items.getItem("marble"), items.getBlock("MARBLE"));
            assertNull(items.getBlock("menu"));

            UUID alice = server.join("alice").getUniqueId();
            // Using vip_tag adds exactly one LuckPerms node, and removePermission with the same
            // key then leaves none, so the key passed must match that node exactly.
            server.run("cmd alice havenitems give vip_tag");
            server.run("rightclick alice");
            NodeMap nodes = server.core().luckPerms.getUserManager().getUser(alice).data();
            assertEquals(1, nodes.toCollection().size());
            ((CustomPrefixItem) items.getItem("vip_tag")).removePermission(alice, "prefix.20.&6VIP ");
            assertTrue(nodes.toCollection().isEmpty());
        }
    }

    /**
     * Compares only x, y and z, within 1e-9; world, yaw and pitch are ignored.
     */
    private static void at(Location l, double x, double y, double z) {
        assertArrayEquals(new double[] {x, y, z}, new double[] {l.getX(), l.getY(), l.getZ()}, 1e-9);
    }
}
