/*
 * Names two upgrade kinds as plain enum constants without fields.
 */
package com.talvavan.items.objects.types;

public enum UpgradeType {
	UNBREAKABLE, EFFICIENCY
}
