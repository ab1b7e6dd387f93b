/*
 * Turns a hex code such as "41" (65) into "A".
 */
package com.talvavan.items.helpers;

public class ChatHelper {
	public static String getUnicodeSymbol(String unicodeValue) {
		return String.valueOf((char) Integer.parseInt(unicodeValue, 16));
	}
}
