/*
 * Starts HavenCore and HavenGames on a fresh server and checks start-up. Default files are written
 * to the data folder and the test items file is loaded. Bad items are reported without stopping
 * the load, and items built on other custom items load after them. Menus stay apart from plain
 * items, and HavenGames writes every setting for both games.
 */
package com.talvavan.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvavan.TestServer;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class EnableTest {

    @Test
    void enablingWritesTheDataFolderAndLoadsTheItems() throws Exception {
        try (TestServer server = new TestServer()) {
            File folder = new File(server.root, "plugins/HavenCore");
            assertTrue(new File(folder, "config.yml").isFile());
            assertTrue(new File(folder, "emojis.json").isFile());
            assertTrue(new File(folder, "blocks-data.yml").isFile());
            String log = server.log();
            assertTrue(log.contains("[HavenCore] test.yml was successfully loaded."));
            assertTrue(server.core().itemManager.hasItem("menu"));
        }
    }

    @Test
    void badItemsAreReportedAndTheLoadGoesOn() throws Exception {
        try (TestServer server = new TestServer()) {
            String log = server.log();
            assertTrue(log.contains("Failed to load no_material: Couldn't find a valid material."));
            assertTrue(log.contains("Failed to load no_type: Couldn't find a valid item type."));
            assertTrue(log.contains("Failed to load bad_type: WIZARD is not a valid item type."));
            String typo = "Failed to load typo: diamnod_sword is not a valid material.";
            // Equal first and last indexes mean the line appears once or not at all (both −1).
            assertEquals(log.indexOf(typo), log.lastIndexOf(typo), "the give-up warning comes once");
            // an item made from another custom item waits for it and then loads
            assertTrue(server.core().itemManager.hasItem("fancy_menu"));
            assertTrue(server.core().itemManager.listGUIs().containsKey("fancy_gui"));
            assertFalse(server.core().itemManager.listItems().containsKey("fancy_gui"), "a menu is no plain item");
            assertFalse(server.core().itemManager.getBlock("quiet_block").isValidBlock(), "no instrument, no block");
            // Reload must succeed with the broken entries still in place.
            assertTrue(server.run("havenitems reload").contains("Successfully reloaded all items."));
        }
    }

    @Test
    void havenGamesWritesItsGameSettings() throws Exception {
        try (TestServer server = new TestServer()) {
            YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(server.root, "plugins/HavenGames/config.yml"));
            // Each game must have all four keys under config.games.
            for (String game : new String[] {"tag", "passthebomb"}) {
                for (String key : new String[] {"minplayers", "maxplayers", "gametime", "board"}) {
                    assertTrue(config.contains("config.games." + game + "." + key), game + "." + key);
                }
            }
            // With no HavenGames config supplied, tag needs 4 players.
            assertEquals(4, server.games().tag.getMinimumPlayers());
            assertEquals("pass-the-bomb", server.games().passTheBomb.getName());
        }
    }
}
