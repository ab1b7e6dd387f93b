// Stand-in for the Party and Friends plug-in's API: a player with friends and friend requests, in memory.
package de.simonsator.partyandfriends.spigot.api.pafplayers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PAFPlayer {
    private final UUID uuid;
    private String name;
    private final List<PAFPlayer> friends = new ArrayList<>();
    private final Set<PAFPlayer> requestsFrom = new LinkedHashSet<>();

    public PAFPlayer(UUID uuid) { this.uuid = uuid; }

    public PAFPlayer getPAFPlayer() { return this; }

    public UUID getUniqueId() { return uuid; }

    /** The name of the player, remembered from the last time they were online. */
    public String getName() {
        Player online = Bukkit.getPlayer(uuid);
        if (online != null) name = online.getName();
        return name;
    }

    public boolean hasRequestFrom(PAFPlayer other) { return requestsFrom.contains(other); }

    public List<PAFPlayer> getFriends() { return new ArrayList<>(friends); }

    /** Records a friend request from this player to the other. */
    public void sendFriendRequest(PAFPlayer other) { other.requestsFrom.add(this); }

    /** Makes both players friends and drops the requests between them. */
    public void addFriend(PAFPlayer other) {
        requestsFrom.remove(other);
        other.requestsFrom.remove(this);
        if (!friends.contains(other)) friends.add(other);
        if (!other.friends.contains(this)) other.friends.add(this);
    }
}
