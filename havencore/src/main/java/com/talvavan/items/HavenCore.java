/*
 * Plugin entry class: on enable it makes the data and item folders, copies the default config if
 * none exists, reads config.yml as UTF-8, then builds the managers and detects optional companion
 * plugins. Each companion found sets a boolean flag and, for most, a public API handle that other
 * code reads through this instance. Order matters: config sections are read only after loading,
 * and the player manager is built last, after every flag is set. On disable it saves block data,
 * and it answers messages on its tooltip channel.
 */
package com.talvavan.items;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.Warps;
import com.nametagedit.plugin.NametagEdit;
import com.nametagedit.plugin.api.INametagApi;
import com.talvavan.havenrealms.games.HavenGames;
import com.talvavan.items.command.HavenCommand;
import com.talvavan.items.command.HavenCommandExecutor;
import com.talvavan.items.command.TabCompletion;
import com.talvavan.items.command.main.HavenItemsCommand;
import com.talvavan.items.listeners.ChatListener;
import com.talvavan.items.listeners.PlayerListener;
import com.talvavan.items.managers.BlockManager;
import com.talvavan.items.managers.EmojiManager;
import com.talvavan.items.managers.GamePlayerManager;
import com.talvavan.items.managers.ItemManager;
import com.talvavan.items.managers.TooltipManager;
import com.talvavan.items.objects.player.PlayerManager;
import com.talvavan.items.providers.ShopItemProvider;
import com.talvavan.items.timers.PlaytimeUpdater;
import com.talvavan.items.utils.formatting;

import de.simonsator.partyandfriendsgui.api.PartyFriendsAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import net.brcdev.shopgui.ShopGuiPlusApi;
import net.luckperms.api.LuckPerms;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.geysermc.floodgate.api.FloodgateApi;

/**
 * The custom block solution - Items  
 *
 */
public class HavenCore extends JavaPlugin implements PluginMessageListener
{
	
	/**
	 * Set to this by the constructor, so getActiveInstance returns this object; the managers built
	 * in onEnable receive it.
	 */
	public HavenCore instance;
	public HavenCore getActiveInstance() { return this.instance; }
	
	/**
	 * Looks the plugin up in the plugin loader's registry, so code with no reference can still
	 * reach the loaded instance.
	 */
	public static HavenCore getInstance() { 
		return getPlugin(HavenCore.class); 
	}
	
	public File pluginDirectory;
	public File itemDirectory;
	public FileConfiguration pluginConfiguration;
	/**
	 * Its existence check decides whether the bundled default config is copied out before loading.
	 */
	private File pluginConfigurationFile;
	/**
	 * Holds the top-level "config" section; onEnable reads "emojis" from it, so the section must
	 * exist in config.yml.
	 */
	public  ConfigurationSection config;
	
	// Managers
	public ItemManager itemManager;
	public PlayerManager playerManager;
	public formatting formatManager;
	public EmojiManager emojiManager;
	public BlockManager blockManager;
	public TooltipManager tooltipManager;
	public GamePlayerManager gamePlayerManager;
	public PlaytimeUpdater playtimeUpdater;
	
	// Logger
	public Logger log;
	
	// Chat Handler Settings & Options
	public boolean havenChat = false;
	/**
	 * Read from the top level of config.yml, not from inside the "config" section.
	 */
	public ConfigurationSection chatSection;
	
	// Bedrock Support
	public FloodgateApi floodgateAPI;
	/**
	 * Like the other support flags, stays false and leaves its API handle null unless the
	 * companion plugin is found in onEnable, so check the flag before using the handle.
	 */
	public boolean bedrockSupport = false;
	
	// Party Support
	public boolean partiesEnabled = false;
	public PartyFriendsAPI partyAPI;
	
	// LuckPerms Support
	public boolean supportLuckPerms = false;
	public LuckPerms luckPerms;
	
	// Citizens
	public boolean supportCitizens = false;
	
	// Shop GUI plugin
	public boolean supportShopGUIPlus = false;
	/**
	 * Set only by the check for both party plugins; partyAPI and partiesEnabled are not assigned
	 * in this class.
	 */
	public boolean supportPartyAndFriends = false;
	
	// Essentials Support
	public boolean essentialsEnabled = false;
	private Essentials essentials;
	public Warps essentialsWarps;
	
	// Games Support
	public boolean gamesEnabled = false;
	public HavenGames games;
	
	// Nametag Support
	public boolean nameTagEnabled = false;
	public INametagApi nametagAPI;
	
	// Initialize the command manager
	private HavenCommandExecutor commandExecutor;
	/**
	 * Maps a command name to its handler; each key must also be declared in plugin.yml, since
	 * getCommand returns null for undeclared names.
	 */
	private Map<String, HavenCommand> commands = new HashMap<String, HavenCommand>();
	
	// Initialize listeners
	private ChatListener chatListener;
	private PlayerListener playerListener;

	// Initialize chat and chat menu
	public HavenChat chathandler;

	public HavenCore()
	{
		if (instance != null) {
			throw new Error("Haven Items has already been initialized.");
		}
		instance = this;
	}

    @Override
    public void onEnable() 
    {	
		// Logger
		this.log = getLogger();
		
		// Format manager code
		this.formatManager = new formatting(this);
    
        // Create the plugin directories and the default configuration
		this.pluginDirectory = new File(getDataFolder() + "" + File.separator);
		// mkdir makes one level only, which is enough because the data folder's parent is the
		// server's plugins folder.
		if (!pluginDirectory.exists()) {
			pluginDirectory.mkdir();
		}
		// Create the item directory
		this.itemDirectory = new File(getDataFolder() + File.separator + "items" + File.separator);
		if (!itemDirectory.exists()) {
			itemDirectory.mkdir();
		}
		this.pluginConfigurationFile = new File(getDataFolder() + File.separator + "config.yml");
		// Copying only when the file is absent keeps a server owner's edits across restarts.
		if (!pluginConfigurationFile.exists()) {
			saveDefaultConfig();
		}

		// ONLY IF Floodgate is enabled, enable bedrock support
    	if (this.getServer().getPluginManager().isPluginEnabled("floodgate")) {
    		this.floodgateAPI = FloodgateApi.getInstance();
    		this.bedrockSupport = true;
    		log.info("Bedrock Support Enabled");
    	} else {
    		log.warning("Bedrock not supported.");
    	}

		// Loaded through getYAMLConfig rather than getConfig; if the file cannot be read the
		// result is empty, and the section lookups below return null.
		this.pluginConfiguration = getYAMLConfig(pluginConfigurationFile);
		// Read the main config section
		this.config = pluginConfiguration.getConfigurationSection("config");

		// Emoji manager check and retrieval (for static emoji objects)
		ConfigurationSection emojiConfig = this.config.getConfigurationSection("emojis");
		// emojiManager is left null when emojis are disabled, so its users must check for null.
		if (emojiConfig.getBoolean("enabled")) {
			this.emojiManager = new EmojiManager();
		} else {
			this.emojiManager = null;
		}
		
		// Initialize the item manager
		try {
			// On either failure the trace is printed and itemManager stays null; enabling carries
			// on regardless.
			itemManager = new ItemManager(this.instance);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
		}
		
		// Sets up the block manager
		this.blockManager = new BlockManager(this.instance);
		
		// Sets up the tooltip manager
		this.tooltipManager = new TooltipManager();
		
		// Sets up the game player manager and playtime updater
		if (pluginConfiguration.contains("playtime")) {
			
			// A "playtime" section turns on both the game player manager's settings and the
			// periodic updater.
			ConfigurationSection playTimeConfig = pluginConfiguration.getConfigurationSection("playtime");
			this.gamePlayerManager = new GamePlayerManager(playTimeConfig);
			
			this.playtimeUpdater = new PlaytimeUpdater(this.instance);
			// Runs at once, then every 60 ticks, which at the normal 20 ticks per second is every
			// 3 seconds.
			this.playtimeUpdater.runTaskTimer(this, 0, 60);
			
		} else {
			// Without a playtime section the manager is still built, with a null config.
			this.gamePlayerManager = new GamePlayerManager(null);
		}
		
    	// Register the command module, commands, and tab completion
    	this.commands.put("havenitems", new HavenItemsCommand("havenitems"));
    	
    	// Set the executor and tab completion options
    	commandExecutor = new HavenCommandExecutor(this.commands);
    	for (String command : this.commands.keySet()) {
    		
    		// One shared executor serves every command, while each command gets its own tab
    		// completer.
    		getCommand(command).setExecutor(commandExecutor);
    		getCommand(command).setTabCompleter(new TabCompletion(instance));
    	}
	    
    	// Luckperms support (if possible)
		if (getServer().getPluginManager().getPlugin("LuckPerms") != null) {
			
			// The API comes from the services manager; provider is null if the plugin is present
			// but has not registered it.
			RegisteredServiceProvider<LuckPerms> provider = Bukkit.getServicesManager().getRegistration(LuckPerms.class);
			if (provider != null) {
				
				log.info("Enabling support for LuckPerms");
				this.supportLuckPerms = true;
				this.luckPerms = provider.getProvider();
			}
		}
		
		// Citizens support (if possible)
		if (getServer().getPluginManager().isPluginEnabled("Citizens")) {
			log.info("Enabling support for Citizens");
			this.supportCitizens = true;
		}
		
		// ShopGUIPlus support
		if (getServer().getPluginManager().getPlugin("ShopGUIPlus") != null) {
			
			this.supportShopGUIPlus = true;
			log.info("Hooked Into ShopGUIPlus...");
			
			// If the plugin exists, register the item provider
  			ShopItemProvider shopItemProvider = new ShopItemProvider(this.instance);
  			// Lets the shop plugin resolve this plugin's custom items through the provider.
  			ShopGuiPlusApi.registerItemProvider(shopItemProvider);
  			
  			log.info("Setup Item Provider for ShopGUIPlus.");
		}
		
		// Party & Friends support
		if (getServer().getPluginManager().isPluginEnabled("PartyAndFriendsGUI") && getServer().getPluginManager().isPluginEnabled("FriendsAPIForPartyAndFriends")) {
			
			log.info("Enabling support for Party and Friends");
			// Only the flag is set here; no API handle is fetched.
			this.supportPartyAndFriends = true;
		}
		
		// Essentials support (if possible)
		if (getServer().getPluginManager().isPluginEnabled("Essentials")) {

			log.info("Enabling support for Essentials");
			
			this.essentialsEnabled = true;
			// The plugin instance is cast to reach its warps store, kept in essentialsWarps.
			this.essentials = (Essentials) getServer().getPluginManager().getPlugin("Essentials");
			this.essentialsWarps = this.essentials.getWarps();
		}
		
		// Games support (if available)
		if (getServer().getPluginManager().isPluginEnabled("HavenGames")) {
			
			log.info("Enabling support for HavenGames");
			
			this.gamesEnabled = true;
			this.games = HavenGames.getInstance();
		}

		// NameTagEdit
    	if (getServer().getPluginManager().isPluginEnabled("NametagEdit")) {

    		log.info("Enabling support for NameTagEdit...");

    		this.nameTagEnabled = true;
    		this.nametagAPI = NametagEdit.getApi();
    	}
    	
    	// Listeners
		this.chatListener = new ChatListener();
		// Created here but registered with the server only after the player manager exists.
		this.playerListener = new PlayerListener();
		
		// Chat menu and plugin if enabled
		this.chatSection = pluginConfiguration.getConfigurationSection("chat");
		// getBoolean gives false when the key is missing, leaving chathandler null.
		this.havenChat = this.chatSection.getBoolean("enabled");
		if (this.havenChat) {
			this.chathandler = new HavenChat();
		}
		
		// Initializes the player manager last
		this.playerManager = new PlayerManager(this.instance);
		
		// Register events
	    PluginManager pluginManager = this.getServer().getPluginManager();
	    pluginManager.registerEvents(chatListener, this);
	    pluginManager.registerEvents(playerListener, this);
	    
	    // For the tooltip item
	    this.getServer().getMessenger().registerIncomingPluginChannel(this, "tooltip:channel", this);
	    // The outgoing registration is needed before anything can be sent on this channel.
	    this.getServer().getMessenger().registerOutgoingPluginChannel(this, "tooltip:channel");
    }
    
    /**
     * Reads a YAML file as UTF-8; any failure is reported and an empty configuration is returned,
     * never null.
     */
    public YamlConfiguration getYAMLConfig(File file) {
		
    	YamlConfiguration config = new YamlConfiguration();
    	try {
    		
    		FileInputStream fileinputstream = new FileInputStream(file);
			config.load(new InputStreamReader(fileinputstream, Charset.forName("UTF-8")));
			
		} catch (FileNotFoundException e) {
			
			// Printed to standard output without a newline, not through the plugin logger.
			System.out.print("File not found");
		} catch (IOException e) {

			e.printStackTrace();
		} catch (InvalidConfigurationException e) {

			e.printStackTrace();
		}
    	return config;
    }
    
    @Override
	public void onDisable() 
	{
    	// Persists the block manager's data at shutdown.
    	this.blockManager.saveData();
	}
    
    // Handles incoming plugin messages on the tooltip channel
    public void onPluginMessageReceived(String channel, Player player, byte[] bytes) 
    {
        // Replies to the sending player for any message on a registered incoming channel, whatever
        // the payload.
        player.sendMessage("Recevied");
    }
}
