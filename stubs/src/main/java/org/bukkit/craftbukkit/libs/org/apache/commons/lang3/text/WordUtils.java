// Stand-in for the server's relocated copy of commons-lang3 (no Minecraft server can be had here): WordUtils.
package org.bukkit.craftbukkit.libs.org.apache.commons.lang3.text;

@SuppressWarnings("deprecation")
public class WordUtils {
    public static String capitalizeFully(String text) { return org.apache.commons.lang3.text.WordUtils.capitalizeFully(text); }
}
