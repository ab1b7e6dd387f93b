// Stand-in for the Bukkit API (no Minecraft server can be had here): services plug-ins offer each other (the highest priority provider wins).
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

public class ServicesManager {
    private final List<RegisteredServiceProvider<?>> providers = new ArrayList<>();

    public synchronized <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // No ServiceRegisterEvent is fired here, unlike Bukkit's services manager, which fires one
        // for each registration.
        providers.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
    }

    public synchronized void unregisterAll(Plugin plugin) { providers.removeIf(p -> p.getPlugin() == plugin); }

    @SuppressWarnings("unchecked")
    public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        RegisteredServiceProvider<T> best = null;
        for (RegisteredServiceProvider<?> p : providers)
            if (p.getService() == service && (best == null || p.getPriority().compareTo(best.getPriority()) > 0))
                best = (RegisteredServiceProvider<T>) p;
        return best;
    }

    public <T> T load(Class<T> service) {
        RegisteredServiceProvider<T> r = getRegistration(service);
        return r == null ? null : r.getProvider();
    }
}
