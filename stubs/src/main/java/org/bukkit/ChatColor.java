// Stand-in for the Bukkit API (no Minecraft server can be had here): chat colour and format codes.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
    DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    public static final char COLOR_CHAR = '\u00A7';
    private static final Pattern STRIP = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]");
    private final char code;

    ChatColor(char code) { this.code = code; }

    public char getChar() { return code; }
    public boolean isFormat() { return code >= 'k' && code <= 'o'; }
    public boolean isColor() { return !isFormat() && this != RESET; }

    @Override public String toString() { return COLOR_CHAR + "" + code; }

    public static ChatColor getByChar(char code) {
        char c = Character.toLowerCase(code);
        for (ChatColor color : values()) if (color.code == c) return color;
        return null;
    }

    public static String stripColor(String input) {
        return input == null ? null : STRIP.matcher(input).replaceAll("");
    }

    public static String translateAlternateColorCodes(char alt, String text) {
        // A null text fails here with a NullPointerException, unlike Bukkit, which checks the
        // argument first and throws IllegalArgumentException.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == alt && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(chars[i + 1]) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    // The last colour (or reset) code and the format codes that follow it.
    public static String getLastColors(String input) {
        StringBuilder result = new StringBuilder();
        for (int i = input.length() - 2; i >= 0; i--) {
            if (input.charAt(i) != COLOR_CHAR) continue;
            ChatColor color = getByChar(input.charAt(i + 1));
            if (color == null) continue;
            result.insert(0, color);
            if (!color.isFormat()) break;
        }
        return result.toString();
    }
}
