package com.talvavan.items.channel;

import com.talvavan.items.HavenCore;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;

/**
 * Class for interacting with chat channels.
 */
public class ChatChannel {

	/**
	 * Maps each color's code character to its ChatColor; for example, ChatColor.GREEN is stored
	 * under "a".
	 */
	private final static Map<String, ChatColor> chatColors = new HashMap<String, ChatColor>() {
		{
			for (ChatColor chatColor : ChatColor.values()) {
				put(String.valueOf(chatColor.getChar()), chatColor);
			}
		}
	};	
	
	/**
	 * Channel "global" gets "havenchat.global" and, with speak permission,
	 * "havenchat.global.speak".
	 */
	private static final String PERMISSION_PREFIX = "havenchat.";

	/**
	 * This is resolved when the class loads, so ChatChannel must not be loaded before the plugin.
	 */
	private static HavenCore plugin = HavenCore.getInstance();
	private static String defaultColor;
	
	private String name; //Name of the channel
	private String permission; //User set permission. Path could be named something else.
	private String speakPermission;
	private boolean mutable; //Boolean of whether or not a player can leave and join a chat
	private String color; //Determines color of names of people on the channel
	private boolean defaultChannel; //Determines if user joins channel on login
	private boolean distancedChat; //Determines if chat messages should have a global coverage or be distance based
	private double distance; //If distanced, usually measured in blocks.
	private boolean filter; //Determines if users who are not in the channel receive the message
	private int cooldown; //Determines if there should be a slowdown between messages in a channel
	
	/**
	 * Constructor for a ChatChannel object
	 * @param name -- String to determine channel name.
	 * @param color -- String to determine user facing channel color.
	 * @param mutable -- Whether users can opt out of the channel or not.
	 * @param defaultChannel -- Whether the channel should be designated as the server wide default channel.
	 * @param filter -- Whether messages in this channel should be filtered or not.
	 */
	public ChatChannel(String name, String color, boolean mutable, boolean defaultChannel, boolean filter) {
		this.name = name;
		this.mutable = mutable;
		this.color = color;
		this.defaultChannel = defaultChannel;
		this.filter = filter;
	}
	
	/**
	 * Function to determine if chat messages are distanced based or global.
	 * @param distancedChat -- boolean to indicate if it should be global or distance based.
	 */
	public void setDistancedChat(boolean distancedChat) {
		this.distancedChat = distancedChat;
	}
	
	/**
	 * Sets the cooldown between messages in the channel.
	 * @param cooldown -- the cooldown value.
	 */
	public void setCooldown(int cooldown) {
		this.cooldown = cooldown;
	}
	
	/**
	 * Sets the permission that should be used to check to see if someone should have talking access.
	 * @param permission
	 */
	public void setPermission(boolean permission) {
		if(permission) {
			// The node is built from the name given at construction, which never changes
			// afterwards.
			this.permission = PERMISSION_PREFIX + this.name;
		}
		else {
			this.permission = null;
		}
	}
	
	public void setSpeakPermission(boolean permission) {
		if(permission) {
			this.speakPermission = PERMISSION_PREFIX + this.name + ".speak";
		}
		else {
			this.speakPermission = null;
		}
	}
	
	/**
	 * Function to determine if the channel requires any permission.
	 * @return
	 */
	public boolean hasPermission() {
		// A channel with only a speak permission still counts as requiring a permission.
		if(permission != null) return true;
		if(this.hasSpeakPermission()) return true;
		return false;
	}
	
	/**
	 * Function to determine if the channel requires a speak permission.
	 * @return
	 */
	private boolean hasSpeakPermission() {
		if(speakPermission != null) return true;
		return false;
	}
}
