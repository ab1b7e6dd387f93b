package com.talvavan.items.managers;

import com.talvavan.items.HavenCore;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class EmojiManager {
	
	private HavenCore plugin;
	public JSONObject emojis;
	private File emojiJson;

	public EmojiManager() {
		plugin = HavenCore.getInstance();
		reloadEmojis();
	}
	
	public void reloadEmojis() {
		emojiJson = new File(plugin.getDataFolder() + File.separator +  "emojis.json");
		// Copies the bundled default only when no file exists; false never overwrites an edited
		// file.
		if (!emojiJson.exists()) plugin.saveResource("emojis.json", false);
        JSONParser parser = new JSONParser();
        try {
            // On a read or parse failure emojis keeps its previous value, which is null on the
            // first load.
            JSONObject emojisJson = (JSONObject) parser.parse(new FileReader(emojiJson));
            emojis = emojisJson;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
	}
	
    public String getUnicodeSymbol(String unicodeValue) {
        // Parses the value as hex, e.g. "E001" gives U+E001; the char cast keeps only the low 16
        // bits.
        String unicodeSymbol = String.valueOf((char) Integer.parseInt(unicodeValue, 16));
        return unicodeSymbol;
    }
    
    public String getEmoji(String emojiName) {
    	String emoji = null;
    	if (emojis.containsKey(emojiName)) {
        	// Each JSON value is prefixed with "E", so "001" becomes code point E001. Unknown
        	// names give null.
        	String unicodeInt = "E" + emojis.get(emojiName);
            emoji = getUnicodeSymbol(unicodeInt);
    	}
    	return emoji;
    }
}
