package com.talvavan.items;

import com.talvavan.items.command.HavenCommand;
import com.talvavan.items.command.HavenCommandExecutor;
import com.talvavan.items.command.TabCompletion;
import com.talvavan.items.command.main.HavenItemsCommand;
import com.talvavan.items.listeners.ChatListener;
import com.talvavan.items.listeners.PlayerListener;
import com.talvavan.items.managers.BlockManager;
import com.talvavan.items.managers.EmojiManager;
import com.talvavan.items.managers.ItemManager;
import com.talvavan.items.objects.player.PlayerManager;
import com.talvavan.items.utils.formatting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import net.luckperms.api.LuckPerms;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.geysermc.floodgate.api.FloodgateApi;

/**
 * HavenItems
 */

public class HavenCore extends JavaPlugin {
	
	//Plugin Core
	public HavenCore instance;
	public File pluginDirectory;
	public File itemDirectory;
	public FileConfiguration pluginConfiguration;
	private File pluginConfigurationFile;
	public ConfigurationSection config;
	
	//Handlers
	public ItemManager itemManager;
	public PlayerManager playerManager;
	public formatting formatManager;
	public EmojiManager emojiManager;
	public BlockManager blockManager;
	
	///Logger
	public Logger log;
	
	//Chat stuff
	public boolean havenChat = false;
	public ConfigurationSection chatSection;
	
    //Floodgate (Bedrock) API
    public FloodgateApi floodgateAPI;
    public boolean bedrockSupport = false;

    //Permissions
    public boolean supportLuckPerms = false;
    public LuckPerms luckPerms;
	
	//Command Handlers
    private HavenCommandExecutor commandExecutor;
    private Map<String, HavenCommand> commands = new HashMap<String, HavenCommand>();
    
    //Listeners
    private ChatListener chatListener;
    private PlayerListener playerListener;
    
    //Chat Handler
    public HavenChat chathandler;

	
	public HavenCore() {
		// Initialize plugin.
		if(this.instance != null) throw new Error("Haven Items has already been initialized.");
		// This is a per-object field; static access goes through getInstance() instead.
		this.instance = this;
	}
	
	public HavenCore getActiveInstance() {
		return this.instance;
	}
	
	public static HavenCore getInstance() {
		// Returns the instance that Bukkit's plugin loader created for this class.
		return getPlugin(HavenCore.class);
	}

	
    @Override
    public void onEnable() {
    	log = this.getLogger();
    	formatManager = new formatting(this);
    	
		pluginDirectory = new File(this.getDataFolder()+File.separator);
		if(!pluginDirectory.exists())
			pluginDirectory.mkdir(); 
		
		// mkdir creates only one level, so the data folder must exist before this step.
		itemDirectory = new File(this.getDataFolder()+File.separator+"items"+File.separator);
		if(!itemDirectory.exists())
			itemDirectory.mkdir(); 
		
		pluginConfigurationFile = new File(this.getDataFolder()+File.separator+"config.yml");
		// Copies the bundled config.yml only when the file is missing, so user edits are kept.
		// This must run before the file is parsed below.
		if(!pluginConfigurationFile.exists())
			this.saveDefaultConfig();
		
        //Check for Floodgate to prepare for bedrock support
	    if(getServer().getPluginManager().isPluginEnabled("floodgate")) {
	    	// bedrockSupport must be settled before HavenChat is built, because HavenChat reads
	    	// it.
	    	floodgateAPI = FloodgateApi.getInstance();
	    	this.bedrockSupport = true;
	    	log.info("Bedrock Support Enabled");
	    }
	    else { log.warning("Bedrock not supported."); }
	    
	    //Load custom plugin configuration
	    pluginConfiguration = this.getYAMLConfig(pluginConfigurationFile);
	    
	    //Configuration Shortcuts
	    config = pluginConfiguration.getConfigurationSection("config");
		
		//Initialize Item Handler
        try {
			// If loading fails, itemManager stays null, and tab completion for "give" dereferences
			// it.
			itemManager = new ItemManager(this.instance);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
		}
		
		//Initialize Block Handler
		blockManager = new BlockManager(this.instance);
		
        // Load emoji config data.
        ConfigurationSection emojiConfig = config.getConfigurationSection("emojis");
        // When emojis are disabled, emojiManager is null, so callers must check for null first.
        if (emojiConfig.getBoolean("enabled")) {
            emojiManager = new EmojiManager();
        } else {
            emojiManager = null;
        }
        
        //Set up commands.
        commands.put("havenitems",new HavenItemsCommand("havenitems"));
        
        commandExecutor = new HavenCommandExecutor(commands);
        
        for(String command: commands.keySet()) {
        	// Each key must also be declared in plugin.yml, or getCommand returns null.
        	this.getCommand(command).setExecutor(commandExecutor);
        	this.getCommand(command).setTabCompleter(new TabCompletion(this.instance));
        }
        
        //Set up Listeners
        chatListener = new ChatListener();
        playerListener = new PlayerListener();
        
        //Set up Chat.
        chatSection = pluginConfiguration.getConfigurationSection("chat");
        // chatSection must be assigned before HavenChat is created, since HavenChat reads it. When
        // chat is disabled, chathandler stays null.
        havenChat = chatSection.getBoolean("enabled");
        
        if(havenChat) {
        	chathandler = new HavenChat();
        }
        
        //Set up player manager.
        playerManager = new PlayerManager(this.instance);
        
        //Register Listeners
        PluginManager pluginManager = getServer().getPluginManager();
        // Listeners are registered only after playerManager exists, so their handlers can rely on
        // it being set.
        pluginManager.registerEvents(chatListener, this);
        pluginManager.registerEvents(playerListener, this);
        
        //Load other dependencies
        if(getServer().getPluginManager().getPlugin("LuckPerms") != null) {
        	// LuckPerms is used only if the plugin is present and registered its service.
        	// Otherwise luckPerms stays null.
        	RegisteredServiceProvider<LuckPerms> provider = Bukkit.getServicesManager().getRegistration(LuckPerms.class);
        	if(provider != null) {
        		supportLuckPerms = true;
        		luckPerms = provider.getProvider();
        	}
        }
    }
    
    /**
     * Function to get a YAMLConfig file.
     * @param file
     * @return
     */
    public YamlConfiguration getYAMLConfig(File file) {
    	YamlConfiguration config = new YamlConfiguration();
    	// Failures are only reported here, and the caller receives an empty configuration rather
    	// than an exception.
    	try {
			FileInputStream fileinputstream = new FileInputStream(file);
			// Reading explicitly as UTF-8 keeps non-ASCII prefixes independent of the platform's
			// default charset.
			config.load(new InputStreamReader(fileinputstream, Charset.forName("UTF-8")));
		} 
    	catch (FileNotFoundException e) {
			System.out.print("File not found");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
		}
    	return config;
    }
    
    
    @Override
    public void onDisable() {
    	blockManager.saveData();
    }
}
