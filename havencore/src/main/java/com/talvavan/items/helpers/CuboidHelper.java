/*
 * Converts cuboids to and from text of the form cu@world,x1,y1,z1,x2,y2,z2, where both corners
 * share the world named first; parse resolves that world on the server and returns null, after
 * logging a warning, when it is not loaded.
 */
package com.talvavan.items.helpers;

import com.talvavan.items.objects.world.Cuboid;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class CuboidHelper {
	
	public static Cuboid parse(String cuboidString) {
		
		// Every "cu@" is removed, so the split sees the world name first and six coordinates after
		// it; fewer than seven parts throws ArrayIndexOutOfBoundsException and a non-numeric
		// coordinate throws NumberFormatException.
		cuboidString = cuboidString.replace("cu@", "");
		
		String[] coords = cuboidString.split(",");
		
		Logger log = Bukkit.getPluginManager().getPlugin("HavenCore").getLogger();
		
		World world = Bukkit.getServer().getWorld(coords[0]);
		
		if(world == null) {
			log.warning("Invalid world name specified. Could not find: " + coords[0]);
			return null;
		}
		
		
		Location location1 = new Location(Bukkit.getServer().getWorld(coords[0]), Double.valueOf(coords[1]), Double.valueOf(coords[2]), Double.valueOf(coords[3]));
		Location location2 = new Location(Bukkit.getServer().getWorld(coords[0]), Double.valueOf(coords[4]), Double.valueOf(coords[5]), Double.valueOf(coords[6]));
		
		if(location1 == null) {
			log.warning("Unable to process location 1 for Cuboid: " + cuboidString);
			return null;
		}
		
		if(location2 == null) {
			log.warning("Unable to process location 2 for Cuboid: " + cuboidString);
			return null;
		}
		
		return new Cuboid(location1, location2);
		
	}
	
	public static String toString(Cuboid cuboid) {
		
		Location pos1 = cuboid.getPoint1();
		Location pos2 = cuboid.getPoint2();
		
		// Only point 1's world is written, so parse gives both corners that world.
		return "cu@" + pos1.getWorld().getName() + "," + pos1.getX() + "," + pos1.getY() + "," + pos1.getZ() + "," + pos2.getX() + "," + pos2.getY() + "," + pos2.getZ();
		
	}
	
}
