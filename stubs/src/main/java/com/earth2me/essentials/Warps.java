// Stand-in for the Essentials plug-in's API: the warps, kept as typed and looked up case-insensitively.
package com.earth2me.essentials;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Location;

public class Warps {
    private final Map<String, Location> warps = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public boolean isWarp(String name) { return warps.containsKey(name); }

    public Location getWarp(String name) throws Exception {
        Location location = warps.get(name);
        if (location == null) throw new Exception("Warp " + name + " does not exist.");
        return location.clone();
    }

    void setWarp(String name, Location location) {
        warps.remove(name);
        warps.put(name, location);
    }
}
