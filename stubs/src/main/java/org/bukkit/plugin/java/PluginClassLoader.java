// Stand-in for the Bukkit API (no Minecraft server can be had here): class loader of one plug-in; classes it lacks are looked up in the other plug-ins' loaders.
package org.bukkit.plugin.java;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

public final class PluginClassLoader extends URLClassLoader {
    static { ClassLoader.registerAsParallelCapable(); }
    private final List<PluginClassLoader> group;

    // group: the loaders of every plug-in of the server (this one is added to it).
    public PluginClassLoader(URL[] urls, ClassLoader parent, List<PluginClassLoader> group) {
        super(urls, parent);
        this.group = group;
        group.add(this);
    }

    @Override protected Class<?> findClass(String name) throws ClassNotFoundException {
        try {
            return findOwn(name);
        } catch (ClassNotFoundException e) {
            for (PluginClassLoader other : group) {
                if (other == this) continue;
                try { return other.findOwn(name); } catch (ClassNotFoundException ignored) { }
            }
            throw e;
        }
    }

    private Class<?> findOwn(String name) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            return c != null ? c : super.findClass(name);
        }
    }
}
