/*
 * Moves, rounds, compares and serialises Bukkit locations; toString writes l@x,y,z,world with the
 * world last, and fromString reads that same order back. The movement helpers step along the unit
 * facing vector from getDirection, scaled by a distance, and the flat variants zero the pitch on a
 * clone first so only yaw decides the direction.
 */
package com.talvavan.items.helpers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.util.Vector;

public class LocationHelper {
	
	public static String toString(Location location) {
		String locationStr = "l@";
		locationStr = locationStr + location.getX() + ",";
		locationStr = locationStr + location.getY() + ",";
		locationStr = locationStr + location.getZ() + ",";
		locationStr = locationStr + location.getWorld().getName();
		return locationStr;
	}
	
	public static Location fromString(String location) {
		// An unknown world name gives a Location whose world is null rather than an error; fewer
		// than four parts throws.
		location = location.replace("l@", "");                
        String[] coords = location.split(",");
        return new Location(Bukkit.getServer().getWorld(coords[3]), Double.valueOf(coords[0]), Double.valueOf(coords[1]), Double.valueOf(coords[2]));		
	}

	@SuppressWarnings("deprecation")
	public static Location round(Location location) {
		// Math.round takes the nearest whole number per axis with halves going up, so (1.5, 64.4,
		// -2.5) becomes (2, 64, -2); yaw and pitch are not carried over.
		return new Location(location.getWorld(), Math.round(location.getX()), Math.round(location.getY()), Math.round(location.getZ()));
	}
	
	public static boolean isSimilar(Location location1, Location location2) {
		
		// A distance of exactly 1 still counts as similar; Location.distance throws if the two
		// worlds differ.
		if(location1.distance(location2) <= 1) {
			return true;
		}
		
		return false;
		
	}
	
	
	
	/*
	 * Finds the location 'distance' behind the player looking on the same x and z axis ignoring the y.
	 */
	public static Location backwards_flat(Location location, Double distance) {
		
		Location loc = location.clone();
		loc.setPitch(0.f);
		Vector vector = loc.getDirection().multiply(distance);
		// subtract moves the passed location itself, so the caller's Location ends up at the
		// result; the clone is used only to flatten the pitch. Facing yaw 0 with distance 2,
		// (0,64,5) becomes (0,64,3).
		Location newLoc = location.subtract(vector);
	
		List<Material> materials = new ArrayList<>();
		materials.add(Material.AIR);
		materials.add(Material.CAVE_AIR);
		materials.add(Material.VOID_AIR);
		
		// Climbs one block at a time until the block there is one of the three air types, so the
		// returned spot is not inside a solid block.
		while(!materials.contains(newLoc.getBlock().getType())) {
			newLoc.add(0, 1, 0);
		}
		
		return newLoc;

		
	}
	
	/*
	 * Finds the location 'distance' ahead of the player looking on the same x and z axis ignoring the y.
	 */
	public static Location forwards_flat(Location location, Double distance) {
		
		Location loc = location.clone();
		loc.setPitch(0.f);
		Vector vector = loc.getDirection().multiply(distance);
		return location.add(vector);

		
	}
	
	public static Location backwards_flat(Location location, Integer blocks) {
		return backwards_flat(location, blocks.doubleValue());
	}
	
	public static Location forwards_flat(Location location, Integer blocks) {
		return forwards_flat(location, blocks.doubleValue());
	}
	
	public static Location forwards(Location location, Integer blocks) {
		
		Location loc = location.clone();
		Vector vector = loc.getDirection().multiply(blocks);
		return location.add(vector);

		
	}
	
	public static Location backwards(Location location, Integer blocks) {
		
		Location loc = location.clone();
		Vector vector = loc.getDirection().multiply(blocks);
		return location.subtract(vector);

		
	}

	public static double getLookAtYaw(Location locA, Location locB) {
		// subtract mutates locB. The result is in radians, the acos of the flattened x component,
		// negated when z is negative; from (0,0,0) to (0,0,5) it gives π/2.
		Vector dir = locB.subtract(locA).toVector();
		dir.setY(0);
		dir = dir.normalize();
		
		double dot = dir.getX(); // dir.dot(new Vector(1, 0, 0)) simplified
		
		if (dir.getZ() < 0) {
		  return - Math.acos(dot);
		}
		
		return Math.acos(dot);
	}
	
}
