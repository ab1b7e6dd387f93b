/*
 * Builds the chat setup once, in the constructor, from configuration held by the HavenCore
 * instance. Each key under channels becomes a ChatChannel, and each group under the chat
 * formatting section yields prefix and suffix strings. Bedrock prefix and suffix maps are created
 * and filled only when the plugin's bedrockSupport flag is set, so otherwise they stay null.
 */
package com.talvavan.items;

import com.talvavan.items.channel.ChatChannel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

public class HavenChat {
	
	/**
	 * Read when the object is created, so HavenCore.getInstance() must already return the running
	 * plugin before a HavenChat is built.
	 */
	HavenCore plugin = HavenCore.getInstance();
	/**
	 * A HashSet, so iterating channels does not follow their order in the configuration.
	 */
	private Set<ChatChannel> chatChannels = new HashSet<ChatChannel>();
	private ChatChannel defaultChannel;
	
	/**
	 * Keyed by group name; groups whose java section has no prefix or suffix get no entry, so
	 * lookups for them return null.
	 */
	private Map<String, String> groupPrefixes;
	private Map<String, String> groupSuffixes;
	
	/**
	 * Null unless bedrockSupport was true when the constructor ran.
	 */
	private Map<String, String> groupBedrockPrefixes;
	private Map<String, String> groupBedrockSuffixes;
	
	//Loads the chat channels and the group prefixes/suffixes from the configuration.
	public HavenChat() {
		
		String defaultChatChannel = plugin.config.getString("default_channel");
		ConfigurationSection channels = plugin.pluginConfiguration.getConfigurationSection("channels");
		for(String channel:channels.getKeys(false)) {
			ConfigurationSection channelSection = channels.getConfigurationSection(channel);
			String channelColor = channelSection.getString("color");
			boolean channelMutable = false;
			if(channelSection.contains("mutable")) channelMutable = channelSection.getBoolean("mutable");
			boolean defaultChannel = false;
			// Exact, case-sensitive key match, so a default_channel value that differs only in
			// case marks no channel as default.
			if(channel.equals(defaultChatChannel)) defaultChannel = true;
			boolean filterChannel = false;
			if(channelSection.contains("filter")) filterChannel = channelSection.getBoolean("filter");
			
			ChatChannel chatChannel = new ChatChannel(channel,channelColor,channelMutable,defaultChannel,filterChannel);
			
			boolean hasPermission = false;
			if(channelSection.contains("permission")) hasPermission = channelSection.getBoolean("permission");
			
			// When present, speak_permission overrides permission: with permission true and
			// speak_permission false, hasPermission ends false and setPermission(false) clears the
			// base permission as well.
			if(channelSection.contains("speak_permission")) {
				hasPermission = channelSection.getBoolean("speak_permission");
				chatChannel.setSpeakPermission(hasPermission);
			}
			
			chatChannel.setPermission(hasPermission);
			chatChannels.add(chatChannel);
		}
		
		groupPrefixes = new HashMap<String,String>();
		groupSuffixes = new HashMap<String,String>();
		if(plugin.bedrockSupport) {
			groupBedrockPrefixes = new HashMap<String,String>();
			groupBedrockSuffixes = new HashMap<String,String>();
		}
		ConfigurationSection formattingSection = plugin.chatSection.getConfigurationSection("formatting");
		for(String group:formattingSection.getKeys(false)) {
			ConfigurationSection groupConfig = formattingSection.getConfigurationSection(group);
			ConfigurationSection javaConfig = groupConfig.getConfigurationSection("java");
			
			if(javaConfig.contains("prefix")) groupPrefixes.put(group,javaConfig.getString("prefix"));
			
			if(javaConfig.contains("suffix")) groupSuffixes.put(group,javaConfig.getString("suffix"));
			
			if(plugin.bedrockSupport) {
				ConfigurationSection bedrockConfig = groupConfig.getConfigurationSection("bedrock");
				
				if(bedrockConfig.contains("prefix")) groupBedrockPrefixes.put(group,bedrockConfig.getString("prefix"));
				if(bedrockConfig.contains("suffix")) groupBedrockSuffixes.put(group,bedrockConfig.getString("suffix"));
			}
		}
	}

	public ChatChannel getDefaultChannel() {
		return this.defaultChannel;
	}
	
	public void setDefaultChannel(ChatChannel defaultChannel) {
		this.defaultChannel = defaultChannel;
	}
}
