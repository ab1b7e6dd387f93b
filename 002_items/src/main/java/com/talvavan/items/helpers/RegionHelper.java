package com.talvavan.items.helpers;

import com.talvavan.items.objects.world.Cuboid;
import com.talvavan.items.objects.world.Region;

import org.bukkit.Location;

public class RegionHelper {
	/**
	 * Reads re@id,name|cu@world,x1,y1,z1,x2,y2,z2, the form toString writes. The cuboid part keeps
	 * its cu@ prefix, which CuboidHelper.parse strips.
	 */
	public static Region parse(String regionString) {
        regionString = regionString.replace("re@", "");
        String[] parts = regionString.split("\\|");
        String[] values = parts[0].split(",");
        
        // A comma in the id, or a comma or | in the name, shifts every later field.
        String id = values[0];
        String name = values[1];
        
        Cuboid cuboid = CuboidHelper.parse(parts[1]);
        
        // A cuboid whose world is not loaded makes the whole region null.
        if(cuboid == null) {
        	return null;
        }
        
        return new Region(id, name, cuboid);
	}
	
	public static String toString(Region region) {
		Cuboid cuboid = region.getCuboid();
		Location pos1 = cuboid.getFirstPosition();
		Location pos2 = cuboid.getSecondPosition();
		return "re@" + region.getID() + "," +
					   region.getName() + "|" +
					   "cu@" + pos1.getWorld().getName() + "," +
					   pos1.getX() + "," +
					   pos1.getY() + "," +
					   pos1.getZ() + "," +
					   pos2.getX() + "," +
					   pos2.getY() + "," +
					   pos2.getZ();
	}

}
