/*
 * Builds keys for a chunk: its x and z coordinates as a list, or a region string.
 */
package com.talvavan.items.helpers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;

public class ChunkHelper {
	public static List<Integer> getChunkID(Chunk chunk) {
		List<Integer> id = new ArrayList<Integer>();
		id.add(chunk.getX());
		id.add(chunk.getZ());
		return id;
	}
	
	public static String formatRegionID(Chunk chunk) {
        // Division truncates and values below 2 become 1, so chunk x 40 gives 2, x 20 gives 1 and
        // x -40 gives 1.
        Integer chunkX = chunk.getX()/16;
        Integer chunkZ = chunk.getZ()/16;
        
        Integer regionX;
        Integer regionZ;
        
        if(chunkX > 1) {
        	regionX = chunkX;
        } else {
        	regionX = 1;
        }
        
        if(chunkZ > 1) {
        	regionZ = chunkZ;
        } else {
        	regionZ = 1;
        }
        
        return regionX + "," + regionZ;
	}
}
