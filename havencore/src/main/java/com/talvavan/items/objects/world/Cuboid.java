/*
 * Holds two corner locations exactly as they are given; nothing here orders or checks them.
 */
package com.talvavan.items.objects.world;

import org.bukkit.Location;

public class Cuboid {

	private Location point1;
	private Location point2;

	public Cuboid(Location point1, Location point2) {
		this.point1 = point1;
		this.point2 = point2;
	}

	public Location getPoint1() {
		return point1;
	}

	public Location getPoint2() {
		return point2;
	}
}
