// Stand-in for the Citizens plug-in's API: the registry of the player-looking NPCs.
package net.citizensnpcs.api.npc;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;

import standin.server.StandInServer;

public class NPCRegistry {
    private final Set<Entity> npcs = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    public boolean isNPC(Entity entity) { return npcs.contains(entity); }

    /** Spawns a player-looking NPC with that name at the location and registers it. */
    public Entity createNPC(String name, Location at) {
        Entity npc = ((StandInServer) Bukkit.getServer()).spawnNpc(name, at);
        npcs.add(npc);
        return npc;
    }
}
