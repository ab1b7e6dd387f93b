/*
 * Exercises what happens when players use HavenCore items, driven by TestServer text commands
 * whose replies report whether the event was "(cancelled)". It covers join items placed into
 * configured slots, a menu item opening its GUI, the watering can and moisture meter on farmland,
 * and a block item placing a note block and saving its state to blocks-data.yml. It also checks
 * that bound items can't be moved or dropped. Items given one after another take successive hotbar
 * slots, which is why "hotbar alice 1" selects the second one.
 */
package com.talvavan.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvavan.TestServer;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Farmland;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.server.StandInPlayer;

class ItemUseTest {

    /**
     * Returns the newest chat message and throws if the player has received none.
     */
    private static String last(StandInPlayer player) {
        List<String> messages = player.getReceivedMessages();
        return messages.get(messages.size() - 1);
    }

    @Test
    void joinItemsGoIntoTheirSlots() throws Exception {
        // Overrides join-items so that menu goes to slot 4 and spawn to slot 0.
        try (TestServer server = new TestServer("join-items", Map.of("menu", 4, "spawn", 0))) {
            StandInPlayer alice = server.join("alice");
            assertEquals("§aMenu", alice.getInventory().getItem(4).getItemMeta().getDisplayName());
            assertEquals(Material.ENDER_PEARL, alice.getInventory().getItem(0).getType());
        }
    }

    @Test
    void customItemsOpenTheirMenuAndCancelVanillaUse() throws Exception {
        try (TestServer server = new TestServer()) {
            StandInPlayer alice = server.join("alice");
            server.run("cmd alice havenitems give menu");
            // Right-clicking with the menu cancels the vanilla use and opens the "Games"
            // inventory.
            assertTrue(server.run("rightclick alice").contains("(cancelled)"));
            assertEquals("Games", alice.getOpenInventory().getTitle());
            server.run("close alice");
            // A left click on a block is cancelled while the menu is held but not once the empty
            // slot 1 is selected.
            assertTrue(server.run("leftclick alice block 0 63 0").contains("(cancelled)"));
            server.run("hotbar alice 1");
            assertTrue(server.run("leftclick alice block 0 63 0").contains("(not cancelled)"));
            // Even with the empty slot selected, a right click on the dragon egg comes back
            // cancelled.
            server.run("setblock 2 64 2 dragon_egg");
            assertTrue(server.run("rightclick alice block 2 64 2").contains("(cancelled)"));
        }
    }

    @Test
    void toolsWaterAndMeasureTheFarmlandUnderACrop() throws Exception {
        try (TestServer server = new TestServer()) {
            StandInPlayer alice = server.join("alice");
            server.run("cmd alice havenitems give watering_can");
            server.run("cmd alice havenitems give moisture_meter");
            server.run("setblock 5 63 5 farmland");
            server.run("setblock 5 64 5 wheat");
            // Clicking the crop waters the farmland below it: 20 splash particles at the centre of
            // the crop block, and moisture set to 7.
            assertTrue(server.run("rightclick alice block 5 64 5").contains("particle WATER_SPLASH x20 at 5.50, 64.50, 5.50"));
            assertTrue(server.run("getblock 5 63 5").contains("FARMLAND moisture=7"));
            server.run("hotbar alice 1");
            server.run("rightclick alice block 5 64 5");
            // A full moisture of 7 reads as 100%.
            assertEquals("§bMoisture Levels: §f100%", last(alice));
        }
    }

    @Test
    void toolsTellFarmlandFromCropsAndReadMoistureInSteps() throws Exception {
        try (TestServer server = new TestServer()) {
            StandInPlayer alice = server.join("alice");
            server.run("cmd alice havenitems give watering_can");
            server.run("cmd alice havenitems give moisture_meter");
            server.run("setblock 6 63 6 farmland");
            // Clicking the farmland itself puts the particles at the centre of the block above it,
            // the same place as a click on a crop would.
            assertTrue(server.run("rightclick alice block 6 63 6").contains("particle WATER_SPLASH x20 at 6.50, 64.50, 6.50"));
            assertTrue(server.run("getblock 6 63 6").contains("moisture=7"));
            server.run("setblock 7 63 7 farmland");
            server.run("setblock 7 64 7 carrots");
            server.run("rightclick alice block 7 64 7");
            assertTrue(server.run("getblock 7 63 7").contains("moisture=0"), "carrots are not on the can's list");

            server.run("hotbar alice 1");
            Block soil = server.server.getWorld().getBlockAt(6, 63, 6);
            // Pairs of {moisture, expected percent}: readings move in steps, so moisture 1 still
            // shows 0% and 4 shows 50%.
            int[][] steps = {{0, 0}, {1, 0}, {4, 50}};
            for (int[] step : steps) {
                // getBlockData gives a copy, so the changed data must be written back with
                // setBlockData before the meter reads it.
                Farmland farmland = (Farmland) soil.getBlockData();
                farmland.setMoisture(step[0]);
                soil.setBlockData(farmland);
                server.run("rightclick alice block 6 63 6");
                assertEquals("§bMoisture Levels: §f" + step[1] + "%", last(alice), "moisture " + step[0]);
            }
        }
    }

    @Test
    void aBlockItemPlacesANoteBlockAgainstTheClickedFace() throws Exception {
        try (TestServer server = new TestServer()) {
            server.join("alice");
            server.run("cmd alice havenitems give marble");
            server.run("setblock 1 64 1 stone");
            // A click on the east face of (1,64,1) places the block at (2,64,1), and the vanilla
            // placement is cancelled.
            assertTrue(server.run("rightclick alice block 1 64 1 EAST").contains("(cancelled)"));
            assertTrue(server.run("getblock 2 64 1").contains("NOTE_BLOCK instrument=PIANO note=3 powered=true"));
            YamlConfiguration data = YamlConfiguration.loadConfiguration(new File(server.root, "plugins/HavenCore/blocks-data.yml"));
            // The key is the block's location text plus "." and then the property name.
            String key = "l@2.0,64.0,1.0,world.";
            assertEquals("PIANO", data.getString(key + "instrument"));
            assertEquals(3, data.getInt(key + "note"));
            assertTrue(data.getBoolean(key + "powered"));
        }
    }

    @Test
    void boundItemsCantBeMovedOrDropped() throws Exception {
        try (TestServer server = new TestServer()) {
            StandInPlayer alice = server.join("alice");
            server.run("cmd alice havenitems give soulbound");
            server.run("cmd alice havenitems give menu");
            // The soulbound item in slot 0 can neither be clicked out nor dropped, and it is still
            // in slot 0 afterwards.
            assertTrue(server.run("click alice inv 0").contains("(cancelled)"));
            assertTrue(server.run("drop alice").contains("(cancelled)"));
            assertEquals("Soulbound", alice.getInventory().getItem(0).getItemMeta().getDisplayName());
            assertTrue(server.run("click alice inv 1").contains("(not cancelled)"), "an item not bound moves");
        }
    }
}
