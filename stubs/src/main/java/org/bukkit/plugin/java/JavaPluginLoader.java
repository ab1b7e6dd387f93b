// Stand-in for the Bukkit API (no Minecraft server can be had here): creates plug-in instances and switches them on and off.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    private JavaPluginLoader() {}

    // Instantiates the main class named in the description through the given loader.
    public static JavaPlugin create(Server server, PluginDescriptionFile description, File file, File dataFolder,
                                    ClassLoader loader, Logger logger) throws ReflectiveOperationException {
        JavaPlugin.PENDING.set(new JavaPlugin.Init(server, description, file, dataFolder, loader, logger));
        try {
            Class<? extends JavaPlugin> main = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class);
            return main.getDeclaredConstructor().newInstance();
        } finally {
            JavaPlugin.PENDING.remove();
        }
    }

    // Sets the enabled flag, then calls onEnable or onDisable (as Bukkit does); exceptions pass through.
    public static void setEnabled(JavaPlugin plugin, boolean enabled) { plugin.setEnabled(enabled); }
}
