/*
 * Builds a chat-prefix item on top of CustomItem, reads its prefix text and unescapes it, then
 * grants or revokes a player's permission node through LuckPerms.
 */
package com.talvavan.items.objects.item;

import com.talvavan.items.managers.ItemManager;

import java.util.UUID;

import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeType;

import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;

public class CustomPrefixItem extends CustomItem {

    public String prefix;

    public CustomPrefixItem(ItemManager manager, ConfigurationSection config, NamespacedKey itemKey) {
        super(manager, config, itemKey);

        // The prefix is read only after super returns. The base constructor may already have
        // registered this item with the manager, so prefix is still null at that point.
        String unformatted = config.getString("prefix");
        this.prefix = this.manager.plugin.emojiManager.unescapeNonAscii(unformatted);
    }

    public void addPermission(final UUID userUuid, final String permission) {
        this.manager.plugin.luckPerms.getUserManager().modifyUser(userUuid, (user -> {
            // Before adding the node, drops the user's prefix nodes with priority 20. Prefix nodes
            // of any other priority stay.
            user.data().clear(NodeType.PREFIX.predicate(prefix -> prefix.getPriority() == 20));
            user.data().add(Node.builder(permission).build());
        }));
    }

    public void removePermission(final UUID userUuid, final String permission) {
            this.manager.plugin.luckPerms.getUserManager().modifyUser(userUuid, (user -> {
                // Removes only the permission node. Prefix nodes cleared by addPermission are not
                // restored.
                user.data().remove(Node.builder(permission).build());
            }));
    }
}
