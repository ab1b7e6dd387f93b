// Stand-in for the Party and Friends GUI plug-in's API: friend requests and the friends menu.
package de.simonsator.partyandfriendsgui.api;

import de.simonsator.partyandfriends.spigot.api.pafplayers.PAFPlayer;
import de.simonsator.partyandfriends.spigot.pafplayers.manager.PAFPlayerManagerMySQL;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PartyFriendsAPI {
    /** Sends a friend request to the named player, or accepts theirs when they had sent one. */
    public static void sendOrAcceptFriendRequest(Player sender, String name) {
        Player target = Bukkit.getPlayerExact(name);
        if (target == null || target.equals(sender)) {
            sender.sendMessage(name + " is not online.");
            return;
        }
        PAFPlayer me = PAFPlayerManagerMySQL.getInstance().getPlayer(sender.getUniqueId());
        PAFPlayer other = PAFPlayerManagerMySQL.getInstance().getPlayer(target.getUniqueId());
        if (me.getFriends().contains(other)) {
            sender.sendMessage("You are already friends with " + target.getName() + ".");
        } else if (me.hasRequestFrom(other)) {
            me.addFriend(other);
            sender.sendMessage("You are now friends with " + target.getName() + ".");
            target.sendMessage("You are now friends with " + sender.getName() + ".");
        } else {
            me.sendFriendRequest(other);
            sender.sendMessage("Friend request sent to " + target.getName() + ".");
            target.sendMessage(sender.getName() + " sent you a friend request");
        }
    }

    /** Opens the friends menu: one named player head per friend, 54 to a page. */
    public static void openMainInventory(Player player, int page) {
        Inventory menu = Bukkit.createInventory(null, 54, "Friends");
        List<PAFPlayer> friends = PAFPlayerManagerMySQL.getInstance().getPlayer(player.getUniqueId()).getFriends();
        for (int i = page * 54, slot = 0; i < friends.size() && slot < 54; i++, slot++) {
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            ItemMeta meta = head.getItemMeta();
            meta.setDisplayName(friends.get(i).getName());
            head.setItemMeta(meta);
            menu.setItem(slot, head);
        }
        player.openInventory(menu);
    }
}
