// Stand-in Minecraft server (no real server can be had here): loads, enables and disables plug-ins, and dispatches events to their listeners.
package standin.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;
import java.util.logging.Level;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.plugin.java.PluginClassLoader;

public class StandInPluginManager implements PluginManager {
    private record Candidate(PluginDescriptionFile desc, File file, URL[] urls, String origin) {}

    private final StandInServer server;
    private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
    private final List<PluginClassLoader> loaders = new CopyOnWriteArrayList<>();

    StandInPluginManager(StandInServer server) { this.server = server; }

    // Loads the stand-in plug-ins (standin-plugins/index.txt) and the given jars or class directories, in
    // depend/softdepend order; each gets its own class loader (parent: the server's) and onLoad is called.
    void loadPlugins(List<File> sources) {
        List<Candidate> found = new ArrayList<>();
        ClassLoader cl = StandInServer.class.getClassLoader();
        try (InputStream index = cl.getResourceAsStream("standin-plugins/index.txt")) {
            if (index != null) for (String line : new String(index.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                String n = line.trim();
                if (n.isEmpty() || n.startsWith("#")) continue;
                if (!n.endsWith(".yml")) n += ".yml";
                try (InputStream in = cl.getResourceAsStream("standin-plugins/" + n)) {
                    if (in == null) throw new InvalidDescriptionException("not found");
                    found.add(new Candidate(new PluginDescriptionFile(in), null, new URL[0], "standin-plugins/" + n));
                } catch (InvalidDescriptionException e) {
                    server.getLogger().severe("Could not load 'standin-plugins/" + n + "': " + e.getMessage());
                }
            }
        } catch (IOException e) {
            server.getLogger().log(Level.SEVERE, "Could not read standin-plugins/index.txt", e);
        }
        for (File f : sources) {
            try {
                found.add(new Candidate(describe(f), f, new URL[] { f.toURI().toURL() }, f.getPath()));
            } catch (Exception e) {
                server.getLogger().log(Level.SEVERE, "Could not load '" + f.getPath() + "' in folder 'plugins'", e);
            }
        }
        Map<String, Candidate> byName = new LinkedHashMap<>();
        for (Candidate c : found) {
            Candidate old = byName.putIfAbsent(key(c.desc.getName()), c);
            if (old != null) server.getLogger().severe("Ambiguous plugin name '" + c.desc.getName() + "' for files '" + old.origin + "' and '" + c.origin + "'");
        }
        List<Candidate> remaining = new ArrayList<>(byName.values());
        Set<String> loaded = new LinkedHashSet<>();
        while (!remaining.isEmpty()) {
            for (boolean dropped = true; dropped; ) { // drop those missing a hard dependency
                dropped = false;
                for (Candidate c : remaining) {
                    String missing = c.desc.getDepend().stream()
                        .filter(d -> !loaded.contains(key(d)) && remaining.stream().noneMatch(r -> key(r.desc.getName()).equals(key(d))))
                        .findFirst().orElse(null);
                    if (missing != null) {
                        server.getLogger().severe("Could not load '" + c.origin + "' in folder 'plugins': Unknown dependency " + missing);
                        remaining.remove(c);
                        dropped = true;
                        break;
                    }
                }
            }
            // Loadbefore entries are not read when ordering, unlike Bukkit, which loads a plug-in
            // ahead of those it names there.
            Candidate next = null;
            for (Candidate c : remaining)
                if (ready(c.desc.getDepend(), loaded, null) && ready(c.desc.getSoftDepend(), loaded, remaining)) { next = c; break; }
            if (next == null) for (Candidate c : remaining) if (ready(c.desc.getDepend(), loaded, null)) { next = c; break; }
            if (next == null) {
                for (Candidate c : remaining) server.getLogger().severe("Could not load '" + c.origin + "' in folder 'plugins': circular dependency");
                break;
            }
            remaining.remove(next);
            if (load(next)) loaded.add(key(next.desc.getName()));
        }
    }

    private static String key(String name) { return name.toLowerCase(Locale.ROOT); }

    // Every dependency is loaded (with 'among' given: or is not one of those still to load).
    private static boolean ready(List<String> deps, Set<String> loaded, List<Candidate> among) {
        for (String d : deps) {
            if (loaded.contains(key(d))) continue;
            if (among != null && among.stream().noneMatch(c -> key(c.desc.getName()).equals(key(d)))) continue;
            return false;
        }
        return true;
    }

    private static PluginDescriptionFile describe(File f) throws IOException, InvalidDescriptionException {
        if (f.isDirectory()) {
            File yml = new File(f, "plugin.yml");
            if (!yml.isFile()) throw new InvalidDescriptionException("Class directory does not contain a plugin.yml");
            try (InputStream in = new FileInputStream(yml)) { return new PluginDescriptionFile(in); }
        }
        try (JarFile jar = new JarFile(f)) {
            if (jar.getEntry("plugin.yml") == null) throw new InvalidDescriptionException("Jar does not contain plugin.yml");
            try (InputStream in = jar.getInputStream(jar.getEntry("plugin.yml"))) { return new PluginDescriptionFile(in); }
        }
    }

    private boolean load(Candidate c) {
        PluginClassLoader loader = new PluginClassLoader(c.urls, StandInServer.class.getClassLoader(), loaders);
        JavaPlugin plugin;
        try {
            plugin = JavaPluginLoader.create(server, c.desc, c.file, new File(server.getPluginsFolder(), c.desc.getName()),
                loader, server.newLogger("[" + c.desc.getName() + "] "));
        } catch (Throwable t) {
            loaders.remove(loader);
            try { loader.close(); } catch (IOException ignored) { }
            server.getLogger().log(Level.SEVERE, "Could not load '" + c.origin + "' in folder 'plugins'", t);
            return false;
        }
        plugins.add(plugin);
        plugin.getLogger().info("Loading " + c.desc.getFullName());
        try {
            plugin.onLoad();
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error initializing plugin '" + c.origin + "' in folder 'plugins' (Is it up to date?)", t);
        }
        return true;
    }

    void enablePlugins() { for (Plugin p : plugins) enablePlugin(p); }

    void disablePlugins() {
        for (int i = plugins.size() - 1; i >= 0; i--) disablePlugin(plugins.get(i));
    }

    void closeLoaders() {
        for (PluginClassLoader l : loaders) try { l.close(); } catch (IOException ignored) { }
        loaders.clear();
    }

    // Registers its commands, logs "Enabling ...", calls onEnable; an exception there is logged and the plug-in disabled.
    @Override public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        server.registerCommands(plugin);
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        try {
            // Bukkit calls a PluginEnableEvent after this; none is called here.
            JavaPluginLoader.setEnabled((JavaPlugin) plugin, true);
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", t);
            disablePlugin(plugin);
        }
    }

    @Override public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        try {
            // No PluginDisableEvent is called here, unlike Bukkit.
            JavaPluginLoader.setEnabled((JavaPlugin) plugin, false);
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", t);
        }
        server.getScheduler().cancelTasks(plugin);
        server.getServicesManager().unregisterAll(plugin);
        server.getMessenger().unregisterAll(plugin);
        HandlerList.unregisterAll(plugin);
    }

    @Override public Plugin getPlugin(String name) {
        for (Plugin p : plugins) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }
    @Override public Plugin[] getPlugins() { return plugins.toArray(new Plugin[0]); }
    @Override public boolean isPluginEnabled(String name) { Plugin p = getPlugin(name); return p != null && p.isEnabled(); }
    @Override public boolean isPluginEnabled(Plugin plugin) { return plugin != null && plugins.contains(plugin) && plugin.isEnabled(); }

    // Registers each @EventHandler method with the handler list of its event class (found by the static getHandlerList()).
    @Override public void registerEvents(Listener listener, Plugin plugin) {
        // Bukkit throws IllegalPluginAccessException here, not IllegalStateException.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            EventHandler eh = m.getAnnotation(EventHandler.class);
            if (eh == null || m.isBridge() || m.isSynthetic()) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \""
                    + m.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            handlerList(m.getParameterTypes()[0]).register(new RegisteredListener(listener, plugin, m, eh.priority(), eh.ignoreCancelled()));
        }
    }

    private static HandlerList handlerList(Class<?> type) {
        for (Class<?> c = type; c != null && c != Event.class && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("getHandlerList");
                m.setAccessible(true);
                return (HandlerList) m.invoke(null);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Bukkit reports this case with IllegalPluginAccessException rather than
        // IllegalStateException.
        throw new IllegalStateException("Unable to find handler list for event " + type.getName() + ". Static getHandlerList method required!");
    }

    // Calls the handlers in priority order; one that throws is logged and the others still run.
    @Override public void callEvent(Event event) {
        // No thread check is made: Bukkit throws IllegalStateException for a synchronous event
        // called off the main thread or an asynchronous one called from it, while here synchronous
        // events are only serialized by locking this manager.
        if (event.isAsynchronous()) fire(event);
        else synchronized (this) { fire(event); }
    }

    private void fire(Event event) {
        for (RegisteredListener r : event.getHandlers().getRegisteredListeners()) {
            if (!r.getPlugin().isEnabled()) continue;
            try {
                r.callEvent(event);
            } catch (Throwable t) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + r.getPlugin().getDescription().getFullName(), t);
            }
        }
    }
}
