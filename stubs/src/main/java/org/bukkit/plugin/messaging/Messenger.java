// Stand-in for the Bukkit API (no Minecraft server can be had here): plug-in channel registry (messages clients send on a channel reach its listeners).
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Messenger {
    private record Incoming(Plugin plugin, String channel, PluginMessageListener listener) {}
    private final List<Incoming> incoming = new ArrayList<>();
    private final Set<String> outgoing = new HashSet<>();

    public synchronized void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        incoming.add(new Incoming(plugin, channel, listener));
    }

    public synchronized void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.add(plugin.getName() + "/" + channel);
    }

    public synchronized boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        return outgoing.contains(plugin.getName() + "/" + channel);
    }

    public synchronized void unregisterAll(Plugin plugin) {
        incoming.removeIf(i -> i.plugin == plugin);
        outgoing.removeIf(s -> s.startsWith(plugin.getName() + "/"));
    }

    // Delivers a message from the player's client; returns how many listeners got it.
    public int dispatchIncomingMessage(Player source, String channel, byte[] message) {
        List<Incoming> targets = new ArrayList<>();
        synchronized (this) { for (Incoming i : incoming) if (i.channel.equals(channel)) targets.add(i); }
        for (Incoming i : targets) {
            try {
                i.listener.onPluginMessageReceived(channel, source, message);
            } catch (Throwable t) {
                i.plugin.getLogger().log(Level.SEVERE, "Could not pass incoming plugin message to " + i.plugin.getName(), t);
            }
        }
        return targets.size();
    }
}
