// Stand-in for the Bukkit API (no Minecraft server can be had here): one @EventHandler method of a listener, registered for a plug-in.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class RegisteredListener {
    private final Listener listener;
    private final Plugin plugin;
    private final Method method;
    private final Class<?> eventType;
    private final EventPriority priority;
    private final boolean ignoreCancelled;

    public RegisteredListener(Listener listener, Plugin plugin, Method method, EventPriority priority, boolean ignoreCancelled) {
        this.listener = listener; this.plugin = plugin; this.method = method; this.priority = priority;
        this.ignoreCancelled = ignoreCancelled;
        this.eventType = method.getParameterTypes()[0];
        method.setAccessible(true);
    }

    public Listener getListener() { return listener; }
    public Plugin getPlugin() { return plugin; }
    public EventPriority getPriority() { return priority; }
    public boolean isIgnoringCancelled() { return ignoreCancelled; }

    // Calls the handler if the event is of its type (and not cancelled, when it ignores cancelled events).
    public void callEvent(Event event) throws Throwable {
        if (!eventType.isInstance(event)) return;
        if (ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) return;
        try {
            method.invoke(listener, event);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
