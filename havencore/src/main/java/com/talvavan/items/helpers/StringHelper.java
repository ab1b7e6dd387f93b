/*
 * Estimates how many pixels a chat line takes by summing per-character widths from a fixed table
 * of punctuation, digits, capital letters and space.
 */
package com.talvavan.items.helpers;

import java.util.HashMap;
import java.util.Map;

public class StringHelper {
	
	/* Sums the approximate pixel widths of the characters in the message; unknown characters count as zero. */
	public static int getWidth(String message) {
		// The table is rebuilt on every call; lower-case letters are not keys and are matched
		// through their upper-case form below.
		Map<String, Integer> widths = new HashMap<>();
				
		widths.put(":", 4);
		widths.put("!", 2);
		widths.put("\"", 5);
		widths.put("#", 6);
		widths.put("$", 6);
		widths.put("%", 6);
		widths.put("&", 6);
		widths.put("'", 3);
		widths.put("(", 5);
		widths.put(")", 5);
		widths.put("*", 5);
		widths.put(",", 2);
		widths.put("-", 6);
		widths.put(".", 2);
		widths.put("/", 6);
		widths.put("0", 6);
		widths.put("1", 6);
		widths.put("2", 6);
		widths.put("3", 6);
		widths.put("4", 6);
		widths.put("5", 6);
		widths.put("6", 6);
		widths.put("7", 6);
		widths.put("8", 6);
		widths.put("9", 6);
		widths.put("@", 7);
		widths.put("A", 6);
		widths.put("B", 6);
		widths.put("C", 6);
		widths.put("D", 6);
		widths.put("E", 6);
		widths.put("F", 6);
		widths.put("G", 6);
		widths.put("H", 6);
		widths.put("I", 6);
		widths.put("J", 6);
		widths.put("K", 6);
		widths.put("L", 6);
		widths.put("M", 6);
		widths.put("N", 6);
		widths.put("O", 6);
		widths.put("P", 6);
		widths.put("Q", 6);
		widths.put("R", 6);
		widths.put("S", 6);
		widths.put("T", 6);
		widths.put("U", 6);
		widths.put("V", 6);
		widths.put("W", 6);
		widths.put("X", 6);
		widths.put("Y", 6);
		widths.put("Z", 6);
		widths.put(" ", 4);
		
		// split("") yields one string per char, so an empty message gives a single empty string,
		// which has no entry and sums to zero.
		String[] characters = message.split("");
		
		int size = 0;
		
		for(String character : characters) {
			
			if(widths.containsKey(character)) {
				size += widths.get(character);
			} else if(widths.containsKey(character.toUpperCase())) {
				size += widths.get(character.toUpperCase());
			}
						
		}
		
		return size;

	}

	
}
