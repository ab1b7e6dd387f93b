// Stand-in for the Bukkit API (no Minecraft server can be had here): the handlers registered for one event class, in priority order.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> ALL = new ArrayList<>();
    private volatile RegisteredListener[] handlers = new RegisteredListener[0];

    public HandlerList() { synchronized (ALL) { ALL.add(this); } }

    /**
     * Registering the same listener twice keeps both entries, whereas Bukkit throws
     * IllegalStateException when the listener is already registered at that priority.
     */
    public synchronized void register(RegisteredListener listener) {
        List<RegisteredListener> list = new ArrayList<>(List.of(handlers));
        list.add(listener);
        list.sort(Comparator.comparing(RegisteredListener::getPriority)); // stable: keeps registration order
        handlers = list.toArray(new RegisteredListener[0]);
    }

    public synchronized void unregister(Plugin plugin) {
        handlers = List.of(handlers).stream().filter(l -> l.getPlugin() != plugin).toArray(RegisteredListener[]::new);
    }

    public synchronized void unregisterAllHandlers() { handlers = new RegisteredListener[0]; }

    public RegisteredListener[] getRegisteredListeners() { return handlers; }

    public static void unregisterAll() {
        synchronized (ALL) { for (HandlerList h : ALL) h.unregisterAllHandlers(); }
    }

    public static void unregisterAll(Plugin plugin) {
        synchronized (ALL) { for (HandlerList h : ALL) h.unregister(plugin); }
    }
}
