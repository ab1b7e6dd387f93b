/*
 * Runs the havenitems command from the console and as a player. The bare command gives a hint.
 * list and guis keep plain items and menus apart, and reload picks up a new item file. give checks
 * the sender, the amount and the item argument. Tab completion offers item ids after give and
 * nothing after list. last() returns a player's newest message.
 */
package com.talvavan.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvavan.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.server.StandInPlayer;

class CommandTest {

    private static String last(StandInPlayer player) {
        List<String> messages = player.getReceivedMessages();
        // This throws when the player has received nothing, so callers always run a command first.
        return messages.get(messages.size() - 1);
    }

    @Test
    void havenItemsListsReloadsAndGives() throws Exception {
        try (TestServer server = new TestServer()) {
            assertFalse(server.run("havenitems").isBlank(), "a hint");
            String list = server.run("havenitems list");
            assertTrue(list.contains("menu") && list.contains("marble") && !list.contains("games"), list);
            String guis = server.run("havenitems guis");
            assertTrue(guis.contains("games") && guis.contains("shop") && !guis.contains("marble"), guis);
            // The console is not a player, so give is refused.
            assertTrue(server.run("havenitems give menu").contains("Only players can use this command argument."));

            File more = new File(server.root, "plugins/HavenCore/items/more.yml");
            // A file added after start is only seen once reload runs.
            Files.writeString(more.toPath(), "items:\n  ruby:\n    material: emerald\n    type: item\n");
            assertTrue(server.run("havenitems reload").contains("Successfully reloaded all items."));
            assertTrue(server.run("havenitems list").contains("ruby"));

            StandInPlayer alice = server.join("alice");
            // The trailing 2 is the amount, and the stack lands in inventory slot 0 with that
            // size.
            server.run("cmd alice havenitems give menu 2");
            ItemStack menu = alice.getInventory().getItem(0);
            assertEquals(2, menu.getAmount());
            assertEquals("§aMenu", menu.getItemMeta().getDisplayName());
            assertEquals("Giving player 2 x §aMenu", last(alice));
            // A non-numeric amount is answered with this message.
            server.run("cmd alice havenitems give menu two");
            assertEquals("Please specify the amount as a whole number.", last(alice));
            server.run("cmd alice havenitems give");
            assertEquals("Please specify the item you want to give.", last(alice));
        }
    }

    @Test
    void giveCompletesItemIds() throws Exception {
        try (TestServer server = new TestServer()) {
            server.join("alice");
            String ids = server.run("tab alice havenitems give ");
            assertTrue(ids.contains("menu") && ids.contains("watering_can") && ids.contains("vip_tag"), ids);
            // Nothing completes after list, so the reply shows an empty list.
            assertTrue(server.run("tab alice havenitems list ").contains("[]"));
        }
    }
}
