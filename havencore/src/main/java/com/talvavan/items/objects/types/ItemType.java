/*
 * Names the kinds of custom item, and fromString matches a name case-insensitively, so "gui" gives
 * GUI.
 */
package com.talvavan.items.objects.types;

public enum ItemType {
	GUI, BOOK, BLOCK, UPGRADE, TOOL, CHAT_PREFIX, VEHICLE, FURNITURE, PLAYER_HEAD, ITEM;

	// Null for an unknown name
	public static ItemType fromString(String name) {
		for (ItemType type : values()) {
			if (type.name().equalsIgnoreCase(name)) return type;
		}
		return null;
	}
}
