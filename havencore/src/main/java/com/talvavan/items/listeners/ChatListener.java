package com.talvavan.items.listeners;

import com.talvavan.items.HavenCore;
import com.talvavan.items.objects.player.MinecraftServerPlayer;

import java.util.Iterator;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
	
	/**
	 * These are read when the listener is built, so the plugin instance and its "chat" section
	 * must already exist.
	 */
	private HavenCore plugin = HavenCore.getInstance();
	private ConfigurationSection config = plugin.pluginConfiguration.getConfigurationSection("chat");
	private String messageDivider = config.getString("message_divider");
	
	/**
	 * Runs after lower priorities. Events another listener already cancelled are skipped.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onAsyncPlayerChatEvent(AsyncPlayerChatEvent event) {	
		
		// Cancelling stops the server's own broadcast. Delivery happens only through sendMessage
		// below.
		event.setCancelled(true);
		
		// The handler returns before this runs, so later changes to the event do not affect the
		// server's handling.
		Bukkit.getScheduler().runTaskAsynchronously(plugin, new Runnable() {
			
			public void run() {
				
				handleTrueAsyncPlayerChatEvent(event);
				
			}
			
		});
		
	}
	
	public void handleTrueAsyncPlayerChatEvent(AsyncPlayerChatEvent event) {

		String format = event.getFormat();
		String message = event.getMessage();
		
		// Chat formatting is applied here.
		String changedMessage = event.getMessage();
		String changedFormat = format;
		
		// This is a list of all the recipients.
		Set<Player> recipients = event.getRecipients();
		
		// Retrieve the sender's player object.
		MinecraftServerPlayer player = plugin.playerManager.getPlayer(event.getPlayer().getUniqueId());
		
		// This builds up the format with the player message, ready to be sent to the recipients.
		changedFormat = player.getPlayer().getDisplayName() + messageDivider + " ";
		
		// Modify the list of recipients so that they can not receive the message if they are ignoring the sender.
		for(Iterator<Player> iterator = recipients.iterator(); iterator.hasNext();) {
			
			Player recipientPlayer = iterator.next();
			
			MinecraftServerPlayer minecraftServerPlayer = plugin.playerManager.getPlayer(recipientPlayer.getUniqueId());
			
			if(minecraftServerPlayer.hasIgnore(player.getPlayer())) {
				// The recipient is ignoring the player who sent the message, so it will not be delivered.
				iterator.remove();
			}
			
		}
		
		changedMessage = plugin.formatManager.formatChat(message);
		
		if(plugin.emojiManager != null) {
			
			ConfigurationSection emojiConfig = plugin.config.getConfigurationSection("emojis");
			String prefix = emojiConfig.getString("prefix_symbol");
			String suffix = emojiConfig.getString("suffix_symbol");
			
			// Tokens are found in the raw message but replaced in the formatted one, so they must
			// survive formatChat unchanged.
			String[] words = message.split(" ");
			
			for(String word : words) {
				
				if(word.startsWith(prefix) && word.endsWith(suffix)) {
					// Prefix and suffix are read as regular expressions here.
					String checkWord = word.replaceAll(prefix, "").replaceAll(suffix, "");
					if(plugin.emojiManager.emojis.containsKey(checkWord)) {
						String unicodeInt = "E" + plugin.emojiManager.emojis.get(checkWord);
						String unicodeValue = plugin.emojiManager.getUnicodeSymbol(unicodeInt);
						changedMessage = changedMessage.replaceAll(prefix + checkWord + suffix, unicodeValue);
					}
				}
				
			}
			
		}
				
		event.setMessage(changedMessage);
		event.setFormat(changedFormat);
		event.setCancelled(true);
		
		// Send the message
		for(Player recipientPlayer : recipients) {
			// Each line is display name, divider, a space, then the message. For example, "Alex"
			// with divider ":" gives "Alex: hi".
			recipientPlayer.sendMessage(changedFormat + changedMessage);
		}
		
		plugin.log.warning("DEBUG MESSAGE");
		plugin.log.warning("MESSAGE: " + changedMessage);
		plugin.log.warning("RECIPIENTS: " + recipients.toString());
		
	}
	
}
