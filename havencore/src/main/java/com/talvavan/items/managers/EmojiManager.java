/*
 * Loads a JSON object from emojis.json in the plugin data folder that maps emoji names to
 * hexadecimal code strings. If that file is missing, the bundled copy is saved there first.
 * getEmoji looks a name up and turns its hex string into a one-character string through
 * getUnicodeSymbol. unescapeNonAscii turns Java escape sequences in text into the characters they
 * name.
 */
package com.talvavan.items.managers;

import com.talvavan.items.HavenCore;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class EmojiManager {

    private HavenCore plugin = HavenCore.getInstance();
    public JSONObject emojis = new JSONObject();
    private File emojiJson;

    public EmojiManager() {
        reloadEmojis();
    }

    /**
     * Copies the bundled file only when none exists, so edits to the data folder copy are kept.
     * Every call parses the file anew.
     */
    public void reloadEmojis() {
        emojiJson = new File(plugin.getDataFolder() + File.separator + "emojis.json");
        if (!emojiJson.exists()) {
            plugin.saveResource("emojis.json",false);
        }

        JSONParser parser = new JSONParser();
        try (FileReader reader = new FileReader(emojiJson)) {

            // If reading or parsing fails, emojis keeps its previous value, which is empty on the
            // first load.
            this.emojis = (JSONObject) parser.parse(reader);

        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the text as base 16 and casts the result to one char, so "41" gives 65 and returns
     * "A". A string that is not hex throws NumberFormatException.
     */
    public String getUnicodeSymbol(String unicodeValue) {
        return String.valueOf((char)Integer.parseInt(unicodeValue,16));
    }

    /**
     * Returns null when the name is not a key. A stored value that is not a JSON string fails the
     * String cast.
     */
    public String getEmoji(String emojiName) {

        String emoji = null;

        if (emojis.containsKey(emojiName)) {
            String unicodeInt = (String) emojis.get(emojiName);
            emoji = getUnicodeSymbol(unicodeInt);
        }

        return emoji;
    }

    public String unescapeNonAscii(String str) {
        return StringEscapeUtils.unescapeJava(str);
    }
}
