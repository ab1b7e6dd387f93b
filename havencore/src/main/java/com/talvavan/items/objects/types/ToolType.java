/*
 * Names two tool kinds as plain enum constants without fields.
 */
package com.talvavan.items.objects.types;

public enum ToolType {
	WATER_CROP, SOIL_MOISTURE
}
