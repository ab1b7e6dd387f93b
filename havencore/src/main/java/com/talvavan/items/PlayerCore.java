/*
 * Keeps a map from each Bukkit Player to nested, untyped data maps.
 */
package com.talvavan.items;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class PlayerCore {
	
	private Map<Player,Map<?,Map<?,?>>> playerData = new HashMap<Player,Map<?,Map<?,?>>>();
}
