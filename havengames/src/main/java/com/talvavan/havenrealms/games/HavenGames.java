/*
 * Bootstraps the games plugin. On enable it loads config.yml from the plugin data folder,
 * registers the player listener, creates the game manager and starts the once-per-second bar task.
 * It then builds the tag and pass-the-bomb games from their sections under config.games. Other
 * classes reach this object through getInstance and read its public fields (manager, bars, tag,
 * passTheBomb), so those fields are only set once onEnable has run.
 */
package com.talvavan.havenrealms.games;

import com.talvavan.havenrealms.games.bars.GameBars;
import com.talvavan.havenrealms.games.games.PassTheBombGame;
import com.talvavan.havenrealms.games.games.TagGame;
import com.talvavan.havenrealms.games.listeners.PlayerListener;
import com.talvavan.havenrealms.games.managers.GameManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class HavenGames extends JavaPlugin {

    private HavenGames instance;
    // Logger declared to log stuff to the console
    public Logger log;
    // References to files
    private File pluginDirectory;
    private File pluginConfigurationFile;
    // Configuration Objects
    private YamlConfiguration pluginConfiguration;
    private ConfigurationSection config;

    public PlayerListener playerListener;
    public GameManager manager;
    public GameBars bars;


    // Games
    public TagGame tag;
    public PassTheBombGame passTheBomb;

    public HavenGames() {
        if (this.instance != null) {
            throw new Error("HavenGames has already been initialized.");
        }

        this.instance = this;
    }

    public static HavenGames getInstance() {
        // Asks Bukkit for the plugin object it created for this class rather than reading the
        // instance field, so any class can reach the live plugin.
        return getPlugin(HavenGames.class);
    }

    public void onEnable() {
        this.log = this.getLogger();

        // Load Plugin Configuration File
        this.pluginDirectory = new File(this.getDataFolder() + File.separator);
        if (!this.pluginDirectory.exists())
            this.pluginDirectory.mkdir();
        this.pluginConfigurationFile = new File(this.getDataFolder() + File.separator + "config.yml");
        // saveDefaultConfig copies the config.yml bundled with the plugin, and only when none
        // exists, so a file the server owner has edited is kept.
        if (!this.pluginConfigurationFile.exists()) {
            this.saveDefaultConfig();
        }
        this.pluginConfiguration = this.getYAMLConfig(this.pluginConfigurationFile);
        // All settings sit under a top-level config node, and the games sections below are read
        // from it.
        this.config = this.pluginConfiguration.getConfigurationSection("config");


        // Register Player Listener
        this.playerListener = new PlayerListener(this);
        this.getServer().getPluginManager().registerEvents(this.playerListener, this);

        // Set up our game manager
        manager = new GameManager();


        this.bars = new GameBars(this);
        // A zero delay and a 20-tick period run GameBars about once a second at the normal 20
        // ticks per second, and every countdown and game time is counted in those runs.
        this.bars.runTaskTimer(this, 0, 20);

        // Register Games
        ConfigurationSection gamesConfig = this.config.getConfigurationSection("games");

        ConfigurationSection tagConfig = gamesConfig.getConfigurationSection("tag");
        // Each getInt falls back to its default when the key is absent, so a tag section holding
        // only board gives 4 to 20 players and 300 seconds.
        Integer tagminPlayers = tagConfig.getInt("minplayers", 4);
        Integer tagmaxPlayers = tagConfig.getInt("maxplayers", 20);
        Integer taggameTime = tagConfig.getInt("gametime", 300);
        String tagboard = tagConfig.getString("board", "");
        this.tag = new TagGame(tagminPlayers, tagmaxPlayers, taggameTime, tagboard);


        ConfigurationSection passBombConfig = gamesConfig.getConfigurationSection("passthebomb");
        Integer passbombminPlayers = passBombConfig.getInt("minplayers", 4);
        Integer passbombmaxPlayers = passBombConfig.getInt("maxplayers", 20);
        Integer passbombgameTime = passBombConfig.getInt("gametime", 300);
        String passbombboard = passBombConfig.getString("board", "");
        // Pass the bomb reads the same keys with the same defaults from its own passthebomb
        // section.
        this.passTheBomb = new PassTheBombGame(passbombminPlayers, passbombmaxPlayers, passbombgameTime, passbombboard);
    }

    public YamlConfiguration getYAMLConfig(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            FileInputStream fileinputstream = new FileInputStream(file);
            // The reader decodes the file as UTF-8. If opening or parsing fails, the error is
            // printed and the configuration object is returned with whatever it holds.
            config.load(new InputStreamReader(fileinputstream, Charset.forName("UTF-8")));
        } catch (FileNotFoundException e) {
            System.out.print("File not found");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidConfigurationException e) {
            e.printStackTrace();
        }

        return config;
    }
}
