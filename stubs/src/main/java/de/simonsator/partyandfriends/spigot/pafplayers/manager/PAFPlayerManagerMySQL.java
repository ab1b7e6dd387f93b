// Stand-in for the Party and Friends plug-in's API: the player manager, one PAFPlayer per UUID, in memory.
package de.simonsator.partyandfriends.spigot.pafplayers.manager;

import de.simonsator.partyandfriends.spigot.api.pafplayers.PAFPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PAFPlayerManagerMySQL {
    private static final PAFPlayerManagerMySQL INSTANCE = new PAFPlayerManagerMySQL();
    private final Map<UUID, PAFPlayer> players = new HashMap<>();

    public static PAFPlayerManagerMySQL getInstance() { return INSTANCE; }

    public synchronized PAFPlayer getPlayer(UUID uuid) { return players.computeIfAbsent(uuid, PAFPlayer::new); }
}
