package com.talvavan.items.helpers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.util.Vector;

/**
 * Location Helper provides static methods to help process minecraft location objects and their textual representation.
 */
public class LocationHelper {
	
	/**
	 * Takes a Bukkit Location object and returns a serialized location string.
	 * @param location The location to process.
	 * @return The Location String of the given Bukkit Location Object.
	 */
	public static String toString(Location location) {
		// The field order is x,y,z,world, unlike cuboid strings, which put the world first;
		// fromString reads the same order.
		String locationStr = "l@";
		locationStr = locationStr + location.getX() + ",";
        locationStr = locationStr + location.getY() + ",";
        locationStr = locationStr + location.getZ() + ",";
        locationStr = locationStr + location.getWorld().getName();
        return locationStr;
	}
	
	/**
	 * Takes a serialized location string and returns the bukkit representation as a Bukkit Location object.
	 * @param location The Location String to process.
	 * @return The Bukkit Location Object of the given Location String.
	 */
	public static Location fromString(String location) {
		location = location.replace("l@", "");
		String[] coords = location.split(",");
		// An unknown world name leaves the Location with a null world.
		return new Location(Bukkit.getServer().getWorld(coords[3]), Double.valueOf(coords[0]), Double.valueOf(coords[1]), Double.valueOf(coords[2]));
	}
	
	/**
	 * Takes a Bukkit Location Object and rounds the x,y,z values.
	 * @param location A Bukkit Location Object.
	 * @return A rounded Bukkit Location Object.
	 */
	public static Location round(Location location) {
		// Math.round rounds halves up, so 1.5 gives 2 and -1.5 gives -1. Yaw and pitch are not
		// copied and become 0.
		return new Location(location.getWorld(), Math.round(location.getX()), Math.round(location.getY()), Math.round(location.getZ()));
	}
	
	/**
	 * Takes two Bukkit Location Objects, and determines if they are close enough to equate to the same location at a distance negligible to the average user.
	 * @param location1 A Bukkit Location Object.
	 * @param location2 A Bukkit Location Object.
	 * @return A boolean value, true if they're similar enough, false if not.
	 */
	public static boolean isSimilar(Location location1, Location location2) {
		// The range is inclusive, so exactly one block apart still counts as similar.
		if(location1.distance(location2) <= 1) return true; // if their distance is less than or equal to one block
		return false;
	}
	
	/**
	 * Moves the given Location itself, so the caller's object is changed and returned. With zero
	 * pitch, blocks = 3 moves it 3 blocks back horizontally.
	 */
	public static Location backwards_flat(Location location, Integer blocks) {
		Location loc = location.clone();  //Clone the location so the pitch change doesn't affect the original
		  loc.setPitch(0);  //Remove the pitch, so that the y value will remain unchanged
		  Vector vector = loc.getDirection().multiply(blocks); //Get the direction (Vector) and multiply the components by the block count
		  
		  Location newLoc = location.subtract(vector);
		  List<Material> materials = new ArrayList<>();
		  materials.add(Material.AIR);
		  materials.add(Material.CAVE_AIR);
		  materials.add(Material.VOID_AIR);
		  // move up until the location is in an air block
		  while(!materials.contains(newLoc.getBlock().getType())) {
			  // Climbs one block at a time until the block is any of the three air types.
			  newLoc.add(0, 1,0);
		  }
		  
		  return newLoc;
	}
	
	
	/**
	 * Moves horizontally only and changes the given Location in place.
	 */
	public static Location forwards_flat(Location location, Integer blocks) {
		Location loc = location.clone();  //Clone the location so the pitch change doesn't affect the original
		  loc.setPitch(0);  //Remove the pitch, so that the y value will remain unchanged
		  Vector vector = loc.getDirection().multiply(blocks); //Get the direction (Vector) and multiply the components by the block count

		  return location.add(vector);
	}
	
	/**
	 * Keeps the pitch, so looking down also lowers y. The clone only supplies the direction; the
	 * argument itself is moved.
	 */
	public static Location forwards(Location location, Integer blocks) {
		Location loc = location.clone();
		  Vector vector = loc.getDirection().multiply(blocks); //Get the direction (Vector) and multiply the components by the block count

		  return location.add(vector);
	}
	
	public static Location backwards(Location location, Integer blocks) {
		Location loc = location.clone();
		  Vector vector = loc.getDirection().multiply(blocks); //Get the direction (Vector) and multiply the components by the block count
		  
		  return location.subtract(vector);
	}
	
	/**
	 * This changes locB, which ends up as the offset from locA. The result is in radians from the
	 * +X axis, negative when the offset has negative z. B straight along +Z gives π/2. When x and
	 * z are the same, the result is NaN.
	 */
	public static double getLookAtYaw(Location locA, Location locB) {
		Vector dir = locB.subtract(locA).toVector();
		dir.setY(0);
		dir = dir.normalize();
		return dir.getZ() < 0 ? -Math.acos(dir.getX()) : Math.acos(dir.getX());
	}
}
