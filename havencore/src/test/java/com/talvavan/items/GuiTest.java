/*
 * Tests HavenCore's custom menus through right-clicks and slot clicks. They cover the games menu's
 * layout and each button's action, and free-slot placement for items without a fixed slot. They
 * also cover cancelling OpenCustomGUIEvent and how activeGUIs tracks open menus. The last test
 * opens the menu shown by right-clicking another player and follows its friend request steps. The
 * Events listener records opened menus and farm teleports, and can cancel openings.
 */
package com.talvavan.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvavan.TestServer;
import com.talvavan.havenrealms.games.managers.GameManager;
import com.talvavan.items.events.FarmTeleportEvent;
import com.talvavan.items.events.OpenCustomGUIEvent;
import com.talvavan.items.managers.ItemManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

import standin.server.StandInPlayer;

class GuiTest {

    static class Events implements Listener {
        boolean cancel;
        final List<String> seen = new ArrayList<>();

        @EventHandler
        void open(OpenCustomGUIEvent e) {
            // The menu is recorded by item name before the cancel flag is applied.
            seen.add("open " + e.getGuiItem().itemName);
            e.setCancelled(cancel);
        }

        @EventHandler
        void farm(FarmTeleportEvent e) {
            seen.add("farm " + e.getPlotID());
        }
    }

    private static Events listen(TestServer s) {
        Events events = new Events();
        s.server.getPluginManager().registerEvents(events, s.core());
        return events;
    }

    // alice right-clicks with the held menu item and clicks a slot of the games menu that opens
    private static void press(TestServer s, int slot) {
        s.run("rightclick alice");
        s.run("click alice menu " + slot);
    }

    @Test
    void menuShowsItsItemsAndButtonsRunTheirActions() throws Exception {
        try (TestServer s = new TestServer()) {
            Events events = listen(s);
            StandInPlayer alice = s.join("alice");
            s.run("cmd alice havenitems give menu 1");
            // The warp must exist before the slot 13 button can send alice there.
            s.run("setwarp spawn 100 64 100");
            s.run("rightclick alice");
            assertEquals(List.of("open games"), events.seen);
            Inventory menu = alice.getOpenInventory().getTopInventory();
            assertEquals(Material.COMPASS, menu.getItem(4).getType());
            assertEquals(Material.PAPER, menu.getItem(26).getType());
            // Slot 10 is empty in this view, yet clicking it below puts alice in a tag lobby.
            assertNull(menu.getItem(10));
            // Menu clicks are cancelled, so the compass stays put and the cursor stays empty.
            assertTrue(s.run("click alice menu 4").contains("(cancelled)"));
            assertEquals(Material.COMPASS, menu.getItem(4).getType());
            assertTrue(alice.getItemOnCursor().getType().isAir());

            GameManager games = s.games().manager;
            s.run("click alice menu 10");
            assertEquals("tag", games.getPlayerLobby(alice).getGame().getName());
            // Picking bomb moves alice from her tag lobby to a pass the bomb lobby.
            press(s, 11);
            assertEquals("pass-the-bomb", games.getPlayerLobby(alice).getGame().getName());
            press(s, 12);
            List<String> messages = alice.getReceivedMessages();
            assertTrue(messages.get(messages.size() - 1).startsWith("Teleported to "));
            press(s, 13);
            // Slot 13 leads to the spawn warp set above, at x 100, z 100.
            assertEquals(100, alice.getLocation().getBlockX());
            assertEquals(100, alice.getLocation().getBlockZ());
            press(s, 14);
            assertEquals("Friends", alice.getOpenInventory().getTitle());
            press(s, 15);
            // Slot 15 raises a farm teleport for plot north.
            assertTrue(events.seen.contains("farm north"));
            press(s, 16);
            assertEquals("§6Shop", alice.getOpenInventory().getTitle());
            // Slot 16 opens the shop, whose slot 2 holds a written book.
            assertEquals(Material.WRITTEN_BOOK, alice.getOpenInventory().getTopInventory().getItem(2).getType());
        }
    }

    @Test
    void everyItemWithNoFixedSlotGoesIntoAFreeSlot() throws Exception {
        // menu and guide both ask for slot 0, and marble lists slots 0 and 5.
        String hub = "items:\n  hub:\n    material: nether_star\n    type: gui\n    size: 9\n    item: spawn\n    items:\n"
                + "      menu: { slot: 0, visible: true }\n      guide: { slot: 0, visible: true }\n"
                + "      marble: { slot: [0, 5], visible: true }\n";
        try (TestServer s = new TestServer(Map.of("plugins/HavenCore/items/hub.yml", hub))) {
            StandInPlayer alice = s.join("alice");
            s.run("cmd alice havenitems give spawn");
            s.run("rightclick alice");
            ItemStack[] shown = alice.getOpenInventory().getTopInventory().getContents();
            // Sorted type names are compared, so the check ignores which free slot each item took.
            assertEquals(List.of("COMPASS", "PAPER", "PAPER", "WRITTEN_BOOK"),
                    Arrays.stream(shown).filter(Objects::nonNull).map(i -> i.getType().name()).sorted().toList());
            // Slot 5 is checked on its own because marble lists it.
            assertEquals(Material.PAPER, shown[5].getType());
        }
    }

    @Test
    void cancelledMenusStayShutAndClosedMenusAreForgotten() throws Exception {
        try (TestServer s = new TestServer()) {
            Events events = listen(s);
            StandInPlayer alice = s.join("alice");
            s.run("cmd alice havenitems give menu 1");
            // A cancelled opening leaves no menu on screen and nothing in activeGUIs.
            events.cancel = true;
            s.run("rightclick alice");
            assertFalse(alice.hasMenuOpen());
            ItemManager items = s.core().itemManager;
            assertTrue(items.activeGUIs.isEmpty());
            events.cancel = false;
            s.run("rightclick alice");
            // Each opening tracks one menu, and closing it removes the entry.
            assertEquals(1, items.activeGUIs.size());
            s.run("close alice");
            assertTrue(items.activeGUIs.isEmpty());
        }
    }

    private static String title(TestServer s, String who, String whom) {
        // Right-clicking another player opens a menu about them, and its title is read at once.
        s.run("rightclick " + who + " entity " + whom);
        return s.server.getPlayerExact(who).getOpenInventory().getTitle();
    }

    @Test
    void rightClickedPlayersMenuShowsThemAndTheFriendStatus() throws Exception {
        try (TestServer s = new TestServer()) {
            StandInPlayer alice = s.join("alice"), bob = s.join("bob");
            // Before any request the title ends in one fixed character, and each later step
            // appends a different one.
            assertTrue(title(s, "alice", "bob").endsWith("\uF826"));
            SkullMeta head = (SkullMeta) alice.getOpenInventory().getTopInventory().getItem(4).getItemMeta();
            assertEquals(bob.getUniqueId(), head.getOwningPlayer().getUniqueId());
            assertEquals("§fbob", head.getDisplayName());
            // Slot 8 sends the shown player a friend request.
            s.run("click alice menu 8");
            assertTrue(bob.getReceivedMessages().contains("alice sent you a friend request"));

            // bob, holding alice's request, sees another suffix, and his slot 8 click changes what
            // alice then sees.
            assertTrue(title(s, "bob", "alice").endsWith("\uF826\uE099"));
            s.run("click bob menu 8");
            assertTrue(title(s, "alice", "bob").endsWith("\uF826\uE100"));

            s.run("close alice");
            s.run("npc Steve");
            // Right-clicking the entity made by npc opens no menu.
            s.run("rightclick alice entity Steve");
            assertFalse(alice.hasMenuOpen());
        }
    }
}
