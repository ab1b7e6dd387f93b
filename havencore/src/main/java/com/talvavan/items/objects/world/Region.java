/*
 * Ties a string id and a name to a Cuboid, setting all three only in the constructor and exposing
 * them through getters.
 */
package com.talvavan.items.objects.world;

public class Region {

	private String id;
	private String name;
	private Cuboid cuboid;

	public Region(String id, String name, Cuboid cuboid) {
		this.id = id;
		this.name = name;
		this.cuboid = cuboid;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Cuboid getCuboid() {
		return cuboid;
	}
}
