package com.talvavan.items.helpers;

import com.talvavan.items.objects.world.Cuboid;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class CuboidHelper {
	/**
	 * Reads the form toString writes: cu@world,x1,y1,z1,x2,y2,z2.
	 */
	public static Cuboid parse(String chunkString) {
        chunkString = chunkString.replace("cu@", "");
        String[] coords = chunkString.split(",");
        
        Logger log = Bukkit.getPluginManager().getPlugin("HavenCore").getLogger();
        
        // An unloaded or unknown world name logs a warning and returns null.
        World world = Bukkit.getServer().getWorld(coords[0]);
        
        if(world == null) {
        	log.warning("Invalid world name specified. Could not find: " + coords[0]);
        	return null;
        }
        
        // Fewer than seven fields or a non-numeric coordinate throws here rather than returning
        // null.
        Location location1 = new Location(Bukkit.getServer().getWorld(coords[0]), Double.valueOf(coords[1]), Double.valueOf(coords[2]), Double.valueOf(coords[3]));
        Location location2 = new Location(Bukkit.getServer().getWorld(coords[0]), Double.valueOf(coords[4]), Double.valueOf(coords[5]), Double.valueOf(coords[6]));
        
        if(location1 == null) {
        	log.warning("Unable to process location 1 for Cuboid: " + chunkString);
        	return null;
        }
        
        if(location2 == null) {
        	log.warning("Unable to process location 2 for Cuboid: " + chunkString);
        	return null;
        }
        
        return new Cuboid(location1, location2);
	}
	
	/**
	 * The world name is taken from the first position only.
	 */
	public static String toString(Cuboid cuboid) {
		Location pos1 = cuboid.getFirstPosition();
		Location pos2 = cuboid.getSecondPosition();
		return "cu@" + pos1.getWorld().getName() + "," +
					pos1.getX() + "," +
					pos1.getY() + "," +
					pos1.getZ() + "," +
					pos2.getX() + "," +
					pos2.getY() + "," +
					pos2.getZ();
	}
}
