// Stand-in for the Bukkit API (no Minecraft server can be had here): base class of plug-ins written in Java.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    record Init(Server server, PluginDescriptionFile description, File file, File dataFolder, ClassLoader loader, Logger logger) {}
    static final ThreadLocal<Init> PENDING = new ThreadLocal<>();

    private Server server;
    private PluginDescriptionFile description;
    private File file, dataFolder;
    private ClassLoader classLoader;
    private Logger logger;
    private volatile boolean enabled;
    private FileConfiguration config;

    public JavaPlugin() {
        Init init = PENDING.get();
        // Bukkit throws IllegalStateException when the class was not loaded by its plug-in class
        // loader. This stub instead returns and leaves the server, description, folders, loader
        // and logger null.
        if (init == null) return; // not created by the server: left uninitialised
        server = init.server(); description = init.description(); file = init.file();
        dataFolder = init.dataFolder(); classLoader = init.loader(); logger = init.logger();
    }

    // The loaded plug-in instance whose main class is exactly the given class.
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        Server s = Bukkit.getServer();
        if (s != null) for (Plugin p : s.getPluginManager().getPlugins()) if (p.getClass() == clazz) return clazz.cast(p);
        throw new IllegalArgumentException(clazz.getName() + " is not the main class of a loaded plug-in");
    }

    @Override public String getName() { return description.getName(); }
    @Override public Server getServer() { return server; }
    @Override public Logger getLogger() { return logger; }
    @Override public File getDataFolder() { return dataFolder; }
    @Override public PluginDescriptionFile getDescription() { return description; }
    @Override public final boolean isEnabled() { return enabled; }
    protected File getFile() { return file; }
    protected ClassLoader getClassLoader() { return classLoader; }

    final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }

    @Override public void onLoad() {}
    @Override public void onEnable() {}
    @Override public void onDisable() {}
    @Override public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    @Override public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) { return null; }

    public PluginCommand getCommand(String name) {
        String n = name.toLowerCase();
        PluginCommand c = server.getPluginCommand(n);
        if (c == null || c.getPlugin() != this) c = server.getPluginCommand(getName().toLowerCase() + ":" + n);
        return c != null && c.getPlugin() == this ? c : null;
    }

    // A file from the plug-in's own jar or class directory (not the shared class path), or null.
    public InputStream getResource(String filename) {
        if (filename == null) throw new IllegalArgumentException("Filename cannot be null");
        // findResource looks only at the loader's own URLs. Bukkit calls the class loader's
        // getResource instead, which asks the parent loader first.
        URL url = classLoader instanceof URLClassLoader ? ((URLClassLoader) classLoader).findResource(filename) : null;
        if (url == null) return null;
        try {
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        resourcePath = resourcePath.replace('\\', '/');
        File out = new File(dataFolder, resourcePath);
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
            if (out.exists() && !replace) {
                logger.log(Level.WARNING, "Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
    }

    @Override public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        YamlConfiguration c = new YamlConfiguration();
        File f = new File(dataFolder, "config.yml");
        if (f.exists()) {
            try (InputStreamReader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                c.load(r);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Cannot load " + f, e);
            }
        }
        // Unlike Bukkit, no defaults are read from the config.yml bundled in the plug-in, so keys
        // that are missing from the file on disk stay unset.
        config = c;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config to " + new File(dataFolder, "config.yml"), e);
        }
    }

    @Override public String toString() { return description == null ? super.toString() : description.getFullName(); }
}
