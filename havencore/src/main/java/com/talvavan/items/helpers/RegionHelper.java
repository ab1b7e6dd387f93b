/*
 * Converts regions to and from re@id,name|cu@..., reusing CuboidHelper for the part after the pipe
 * and passing on its null when the world is unknown.
 */
package com.talvavan.items.helpers;

import com.talvavan.items.objects.world.Cuboid;
import com.talvavan.items.objects.world.Region;

import org.bukkit.Location;

public class RegionHelper {
	
	public static Region parse(String regionString) {
		
		regionString = regionString.replace("re@", "");
		// The pipe is escaped because split takes a regex; the id and name must hold no comma or
		// pipe, since both act as separators here.
		String[] parts = regionString.split("\\|");
		String[] values = parts[0].split(",");
		
		String id = values[0];
		String name = values[1];
		
		Cuboid cuboid = CuboidHelper.parse(parts[1]);
		
		if(cuboid == null) {
			return null;
		}

		return new Region(id, name, cuboid);
	
		
	}
	
	public static String toString(Region region) {
		Cuboid cuboid = region.getCuboid();
		
		Location pos1 = cuboid.getPoint1();
		Location pos2 = cuboid.getPoint2();
		
		return "re@" + region.getID() + "," + region.getName() + "|cu@" + pos1.getWorld().getName() + "," + pos1.getX() + "," + pos1.getY() + "," + pos1.getZ() + "," + pos2.getX() + "," + pos2.getY() + "," + pos2.getZ();		
	}
	
}
