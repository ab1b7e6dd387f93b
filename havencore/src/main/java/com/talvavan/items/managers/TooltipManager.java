/*
 * Builds one character replacement table per numbered tooltip line from the tooltips section of
 * the plugin configuration. translate rewrites a message character by character using the table
 * for a given line. Replacement values go through the emoji manager's unescape, so escapes written
 * in the configuration become real characters. With no tooltips section the constructor returns at
 * once, and every translate call then finds no table.
 */
package com.talvavan.items.managers;

import com.talvavan.items.HavenCore;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class TooltipManager {

    private final HavenCore plugin = HavenCore.getInstance();
    /**
     * Tooltip line number to a map from one source character to its replacement.
     */
    private final Map<Integer, Map<String, String>> tooltips = new HashMap<>();

    public TooltipManager() {
        if (!plugin.pluginConfiguration.contains("tooltips")) {
            return;
        }

        plugin.log.info("Loading Tooltips replacements...");
        ConfigurationSection tooltipConfig = plugin.pluginConfiguration.getConfigurationSection("tooltips");
        for (String tooltipLine : tooltipConfig.getKeys(false)) {
            // Each key must be an integer, or Integer.valueOf throws NumberFormatException and the
            // constructor stops.
            Integer line = Integer.valueOf(tooltipLine);
            HashMap tooltips = new HashMap<>();
            ConfigurationSection lineConfig = tooltipConfig.getConfigurationSection(tooltipLine);
            for (String original : lineConfig.getKeys(false)) {
                String replace = plugin.emojiManager.unescapeNonAscii(lineConfig.getString(original));
                // Bukkit configuration paths use a period as a separator, so a period cannot be
                // written as a key. The key fullstop fills the "." entry, and the fullstop entry
                // itself is kept too.
                if (original.equalsIgnoreCase("fullstop")) {
                    tooltips.put(".", replace);
                }
                tooltips.put(original, replace);
            }
            this.tooltips.put(line, tooltips);
        }

        plugin.log.info("Tooltips successfully loaded.");
    }

    public String translate(Integer tooltipLine, String message) {
        String[] chars = message.split("");
        String rebuild = "";

        Map<String, String> tooltips = this.tooltips.get(tooltipLine);

        // An unknown line gives an empty string, not the original message.
        if (tooltips == null) {
            plugin.log.warning("Unable to find tooltip: " + tooltipLine);
            return "";
        }

        for (String character : chars) {
            String replacement;
            if (tooltips.containsKey(character)) {
                replacement = tooltips.get(character);
            } else {
                // A character with no entry is kept as it is, and a warning is logged for each
                // one.
                replacement = character;
                plugin.log.warning("No Tooltip " + tooltipLine + " | " + character);
            }
            rebuild += replacement + plugin.emojiManager.unescapeNonAscii("\\uF801");
        }
        return rebuild;
    }


}
