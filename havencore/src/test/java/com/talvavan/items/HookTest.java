/*
 * Drives the chat-prefix item and the shop hook through TestServer commands, then inspects
 * LuckPerms user data, nametags, pet names and inventories. Using a prefix item should give a
 * weight-20 prefix node and the nametag, and consume one item unless the player is in creative. It
 * should also strip the prefix text from the names of that player's own tamed pets, both at once
 * and again on a later join. The shop test reads the text reply of the "shopitem" command.
 */
package com.talvavan.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvavan.TestServer;

import java.util.List;
import java.util.Map;

import net.luckperms.api.model.user.User;
import net.luckperms.api.node.Node;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Tameable;
import org.junit.jupiter.api.Test;

import standin.server.StandInPlayer;

class HookTest {

    /**
     * Looks up the player's loaded LuckPerms user by UUID.
     */
    private static User user(TestServer s, StandInPlayer player) {
        return s.core().luckPerms.getUserManager().getUser(player.getUniqueId());
    }

    /**
     * Custom names of every tameable entity in "world", in the world's entity order, so the lists
     * asserted below follow spawn order.
     */
    private static List<String> petNames(TestServer s) {
        return s.server.getWorld("world").getEntities().stream()
                .filter(e -> e instanceof Tameable).map(Entity::getCustomName).toList();
    }

    @Test
    void prefixItemGivesThePrefixNodeAndNametag() throws Exception {
        try (TestServer s = new TestServer()) {
            StandInPlayer alice = s.join("alice");
            s.run("pet alice wolf &6VIP Rex");
            s.run("cmd alice havenitems give vip_tag 2");
            s.run("rightclick alice");
            // The key follows the LuckPerms form prefix.<weight>.<text>, here weight 20.
            assertEquals(List.of("prefix.20.&6VIP "), user(s, alice).data().toCollection().stream().map(Node::getKey).toList());
            assertEquals("&6VIP ", alice.getNametagPrefix());
            assertEquals(List.of("Rex"), petNames(s));
            // Two tags were given and one is used up by the click.
            assertEquals(1, alice.getInventory().getItem(0).getAmount());

            // Kit is spawned after the click and keeps its prefix until alice joins again; Tom
            // belongs to bob and is never renamed.
            s.run("pet alice cat &6VIP Kit");
            s.run("quit alice");
            s.join("bob");
            s.run("pet bob cat &6VIP Tom");
            assertEquals("&6VIP ", s.join("alice").getNametagPrefix());
            assertEquals(List.of("Rex", "Kit", "&6VIP Tom"), petNames(s), "only the owner's pets are renamed");
        }
    }

    @Test
    void prefixReplacesTheOldWeight20OneAndCreativeKeepsTheItem() throws Exception {
        String rank = "items:\n  rank_tag: { material: name_tag, type: chat_prefix, prefix: \"&7[VIP] \" }\n";
        try (TestServer s = new TestServer(Map.of("plugins/HavenCore/items/rank.yml", rank))) {
            StandInPlayer alice = s.join("alice");
            // An old weight-20 prefix and a weight-30 one are seeded; afterwards only the
            // weight-20 one is replaced by the item's prefix.
            s.core().luckPerms.getUserManager().modifyUser(alice.getUniqueId(), u -> {
                u.data().add(Node.builder("prefix.20.&cOld ").build());
                u.data().add(Node.builder("prefix.30.&4Staff ").build());
            });
            s.run("gamemode alice creative");
            s.run("pet alice cat &7[VIP] Tom");
            s.run("cmd alice havenitems give rank_tag 1");
            s.run("rightclick alice");
            assertEquals(Map.of(30, "&4Staff ", 20, "&7[VIP] "), user(s, alice).getCachedData().getMetaData().getPrefixes());
            // In creative mode the single item is not consumed.
            assertEquals(1, alice.getInventory().getItem(0).getAmount());
            assertEquals(List.of("Tom"), petNames(s), "the prefix is stripped as plain text");

            s.run("pet alice wolf &7[VIP] Rex");
            s.run("quit alice");
            assertEquals("&7[VIP] ", s.join("alice").getNametagPrefix());
            assertEquals(List.of("Tom", "Rex"), petNames(s), "and on a later join");
        }
    }

    @Test
    void shopsLoadCheckAndCompareHavenCoreItems() throws Exception {
        try (TestServer s = new TestServer()) {
            StandInPlayer alice = s.join("alice");
            s.run("cmd alice havenitems give menu 1");
            assertTrue(s.run("shopitem alice havencore: menu")
                    .contains("Provider HavenCore loaded 1 x COMPASS for alice; valid item: true; same as held item: true."));
            assertEquals(2, alice.getInventory().getItem(0).getAmount());
            assertTrue(s.run("shopitem alice havencore: games").contains("1 x PAPER for alice; valid item: true; same as held item: false."));
            assertTrue(s.run("shopitem alice havencore: nothing").contains("No item provider can load that item."));
        }
    }
}
