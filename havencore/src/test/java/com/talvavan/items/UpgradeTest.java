/*
 * Checks upgrade items, which are applied by clicking one up onto the cursor and then clicking it
 * onto a tool. The click on the tool is cancelled and the tool is changed in place. An applied
 * upgrade adds its enchantment or the unbreakable flag, puts "§bUpgraded " before the name, lists
 * itself under "Upgrades:" in the lore and takes one item off the cursor. A repeat of the same
 * upgrade is refused, and a tool not on the item's list is left to the vanilla click.
 */
package com.talvavan.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvavan.TestServer;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import standin.server.StandInPlayer;

class UpgradeTest {

    @Test
    void upgradeBooksDroppedOnAnAllowedToolUpgradeIt() throws Exception {
        try (TestServer server = new TestServer()) {
            StandInPlayer alice = server.join("alice");
            server.run("cmd alice havenitems give efficiency_book");
            server.run("cmd alice havenitems give unbreakable_book");
            // The books land in slots 0 and 1, and the pickaxe is put in slot 9, outside the
            // hotbar.
            alice.getInventory().setItem(9, new ItemStack(Material.DIAMOND_PICKAXE));
            // The first click picks the book up onto the cursor and the second applies it to the
            // pickaxe.
            server.run("click alice inv 0");
            assertTrue(server.run("click alice inv 9").contains("(cancelled)"));
            server.run("click alice inv 1");
            server.run("click alice inv 9");

            ItemMeta meta = alice.getInventory().getItem(9).getItemMeta();
            // DIG_SPEED is Bukkit's name for efficiency; the book gives level 3.
            assertEquals(3, meta.getEnchantLevel(Enchantment.DIG_SPEED));
            assertTrue(meta.isUnbreakable());
            // The name is prefixed once even though two upgrades were applied.
            assertEquals("§bUpgraded §bDiamond Pickaxe", meta.getDisplayName());
            // Only the efficiency upgrade is listed; the unbreakable book adds no lore line.
            assertEquals(List.of("", "§aUpgrades:", "§7Efficiency"), meta.getLore());
            assertEquals(Material.AIR, alice.getItemOnCursor().getType());
            // Both books are used up, leaving the cursor and their slots empty.
            assertNull(alice.getInventory().getItem(0));
            assertNull(alice.getInventory().getItem(1));
        }
    }

    @Test
    void aRepeatUpgradeIsRefusedAndAToolNotAllowedIsLeftAlone() throws Exception {
        try (TestServer server = new TestServer()) {
            StandInPlayer alice = server.join("alice");
            server.run("cmd alice havenitems give efficiency_book");
            server.run("cmd alice havenitems give efficiency_book");
            alice.getInventory().setItem(9, new ItemStack(Material.DIAMOND_PICKAXE));
            alice.getInventory().setItem(10, new ItemStack(Material.IRON_PICKAXE));
            server.run("click alice inv 0");
            server.run("click alice inv 9");
            server.run("click alice inv 1");
            // The second efficiency book is refused: it stays on the cursor and the tool's lore is
            // unchanged.
            assertTrue(server.run("click alice inv 9").contains("(cancelled)"));
            assertEquals("§bEfficiency Tool Upgrade", alice.getItemOnCursor().getItemMeta().getDisplayName());
            assertEquals(List.of("", "§aUpgrades:", "§7Efficiency"), alice.getInventory().getItem(9).getItemMeta().getLore());

            // The iron pickaxe is not on the book's list, so the click goes through and the plain
            // pickaxe ends up on the cursor.
            assertTrue(server.run("click alice inv 10").contains("(not cancelled)"));
            ItemMeta iron = alice.getItemOnCursor().getItemMeta();
            assertEquals(Material.IRON_PICKAXE, alice.getItemOnCursor().getType());
            assertFalse(iron.hasEnchants() || iron.hasLore() || iron.hasDisplayName());
        }
    }

    @Test
    void aStackOfUpgradesLosesOnlyTheOneApplied() throws Exception {
        // upgradeValue sets the enchantment level to 2, and items limits the upgrade to
        // diamond_pickaxe.
        String paper = "items:\n  upgrade_paper: { material: paper, type: upgrade, display name: \"&bEfficiency Tool Upgrade\","
                + " upgrade: EFFICIENCY, upgradeValue: 2, items: [diamond_pickaxe] }\n";
        try (TestServer server = new TestServer(Map.of("plugins/HavenCore/items/paper.yml", paper))) {
            StandInPlayer alice = server.join("alice");
            server.run("cmd alice havenitems give upgrade_paper 3");
            alice.getInventory().setItem(9, new ItemStack(Material.DIAMOND_PICKAXE));
            server.run("click alice inv 0");
            server.run("click alice inv 9");
            // Of the three papers, one is used up.
            assertEquals(2, alice.getItemOnCursor().getAmount());
            assertEquals(2, alice.getInventory().getItem(9).getItemMeta().getEnchantLevel(Enchantment.DIG_SPEED));
            // The pickaxe already has this upgrade, so the second try is refused.
            server.run("click alice inv 9");
            assertEquals(2, alice.getItemOnCursor().getAmount(), "a refused repeat keeps the stack");
        }
    }
}
