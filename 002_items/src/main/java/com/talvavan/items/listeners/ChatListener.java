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
	
	private HavenCore plugin = HavenCore.getInstance();
	/**
	 * These values are read when the listener is built, so the "chat" section must exist by then.
	 */
	private ConfigurationSection config = plugin.pluginConfiguration.getConfigurationSection("chat");
	private String messageDivider = config.getString("message_divider");
	
	/**
	 * This runs after lower priorities and skips events that other listeners already cancelled.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onAsyncPlayerChatEvent(AsyncPlayerChatEvent event) {
		event.setCancelled(true); // cancel the original event; the message is sent from a separate task
		// The cancelled event is only used as a data holder from here on. Delivery happens below
		// by sending to each recipient directly.
		Bukkit.getScheduler().runTaskAsynchronously(plugin, new Runnable() {
			@Override
			public void run() {
				handleTrueAsyncPlayerChatEvent(event);
			}
		});
	}
	
	public void handleTrueAsyncPlayerChatEvent(AsyncPlayerChatEvent event) {
		// get original chat objects
		String format = event.getFormat();
		String message = event.getMessage();

		//copy original chat objects
		String changedMessage = event.getMessage();
		String changedFormat = format;
		
		// get recipients of the chat message
		Set<Player> recipients = event.getRecipients(); 
		recipients.size();
		
		MinecraftServerPlayer player = this.plugin.playerManager.getPlayer(event.getPlayer().getUniqueId());
		player.getChatChannel();
		
		// The original format is replaced by the display name, the divider and a space.
		changedFormat = player.getPlayer().getDisplayName() + messageDivider + " ";
		
		// drop recipients who ignore the sender
		Iterator<Player> recipientIterator = recipients.iterator();
		while(recipientIterator.hasNext()) {
			Player recipientPlayer = recipientIterator.next();
			MinecraftServerPlayer minecraftServerPlayer = this.plugin.playerManager.getPlayer(recipientPlayer.getUniqueId());
			// Removing from the iterator changes the event's recipient set, which the send loop
			// below reads.
			if(minecraftServerPlayer.hasIgnore(player.getPlayer())) {
				recipientIterator.remove();
			}
		}
		
        // format the message
		changedMessage = plugin.formatManager.formatChat(message);
		if(plugin.emojiManager != null) {
			ConfigurationSection emojiConfig = plugin.config.getConfigurationSection("emojis");
			
			String prefix = emojiConfig.getString("prefix_symbol");
			String suffix = emojiConfig.getString("suffix_symbol");
		
			
			String[] words = message.split(" ");
        	for(String word : words) {
        		// replaceAll treats prefix and suffix as regular expressions. With ":" around it,
        		// ":smile:" is checked as "smile".
        		String checkWord = word.replaceAll(prefix, "").replaceAll(suffix, "");
        		if(this.plugin.emojiManager.emojis.containsKey(checkWord)) {
        			// The stored emoji value gets an "E" in front, so "005" becomes "E005".
        			String unicodeInt = "E" + plugin.emojiManager.emojis.get(checkWord);
        			String unicodeValue = plugin.emojiManager.getUnicodeSymbol(unicodeInt);
        			// String.replace swaps every occurrence, including ones inside longer words.
        			changedMessage = changedMessage.replace(word, unicodeValue);
        		}
        	}
		}
		
		event.setMessage(changedMessage);
		
		
		event.setFormat(changedFormat);
		event.setCancelled(true);
		
		// Each recipient gets the format and message joined into one line.
		for(Player recipientPlayer : recipients) {
			recipientPlayer.sendMessage(changedFormat + changedMessage);
		}
		
		plugin.log.warning("DEBUG MESSAGE");
		plugin.log.warning("MESSAGE: " + changedMessage);
		plugin.log.warning("RECIPIENTS: " + recipients.toString());
	}
}
