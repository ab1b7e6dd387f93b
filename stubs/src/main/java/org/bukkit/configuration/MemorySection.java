// Stand-in for the Bukkit API (no Minecraft server can be had here): configuration section kept in memory.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no root configuration, options or defaults, so the path separator is always '.'. contains
 * and isSet also give the same answer here, whereas Bukkit's contains counts values from defaults
 * too.
 */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection parent;
    private final String name;

    protected MemorySection() { this(null, ""); } // a root

    protected MemorySection(MemorySection parent, String name) { this.parent = parent; this.name = name; }

    @Override public String getName() { return name; }
    @Override public ConfigurationSection getParent() { return parent; }
    @Override public String getCurrentPath() {
        if (parent == null) return "";
        String up = parent.getCurrentPath();
        return up.isEmpty() ? name : up + "." + name;
    }

    // The section holding the last part of the path (made on the way when create), or null.
    private MemorySection holder(String[] parts, boolean create) {
        MemorySection section = this;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = section.map.get(parts[i]);
            if (!(next instanceof MemorySection)) {
                if (!create) return null;
                next = new MemorySection(section, parts[i]);
                section.map.put(parts[i], next);
            }
            section = (MemorySection) next;
        }
        return section;
    }

    private static String last(String[] parts) { return parts[parts.length - 1]; }

    @Override public Object get(String path) { return get(path, null); }
    @Override public Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        String[] parts = path.split("\\.", -1);
        MemorySection section = holder(parts, false);
        Object value = section == null ? null : section.map.get(last(parts));
        return value == null ? def : value;
    }

    /**
     * An empty path is not rejected here, unlike Bukkit, which throws IllegalArgumentException for
     * it.
     */
    @Override public void set(String path, Object value) {
        String[] parts = path.split("\\.", -1);
        MemorySection section = holder(parts, value != null);
        if (section == null) return;
        if (value == null) section.map.remove(last(parts));
        else if (value instanceof Map) section.createSection(last(parts), (Map<?, ?>) value);
        else section.map.put(last(parts), value);
    }

    /**
     * Bukkit rejects an empty path here with IllegalArgumentException; this stub does not.
     */
    @Override public ConfigurationSection createSection(String path) {
        String[] parts = path.split("\\.", -1);
        MemorySection section = holder(parts, true);
        MemorySection created = new MemorySection(section, last(parts));
        section.map.put(last(parts), created);
        return created;
    }

    @Override public ConfigurationSection createSection(String path, Map<?, ?> values) {
        ConfigurationSection section = createSection(path);
        for (Map.Entry<?, ?> e : values.entrySet()) section.set(String.valueOf(e.getKey()), e.getValue());
        return section;
    }

    @Override public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(getValues(deep).keySet()); }

    @Override public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            values.put(e.getKey(), e.getValue());
            if (deep && e.getValue() instanceof MemorySection)
                ((MemorySection) e.getValue()).getValues(true).forEach((k, v) -> values.put(e.getKey() + "." + k, v));
        }
        return values;
    }

    @Override public boolean contains(String path) { return get(path) != null; }
    @Override public boolean isSet(String path) { return get(path) != null; }

    @Override public String getString(String path) { return getString(path, null); }
    @Override public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null ? def : value.toString();
    }
    @Override public boolean isString(String path) { return get(path) instanceof String; }

    @Override public int getInt(String path) { return getInt(path, 0); }
    @Override public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }
    @Override public boolean isInt(String path) { return get(path) instanceof Integer; }

    @Override public boolean getBoolean(String path) { return getBoolean(path, false); }
    @Override public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }
    @Override public boolean isBoolean(String path) { return get(path) instanceof Boolean; }

    @Override public double getDouble(String path) { return getDouble(path, 0); }
    @Override public double getDouble(String path, double def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }
    @Override public boolean isDouble(String path) { return get(path) instanceof Double; }

    @Override public long getLong(String path) { return getLong(path, 0); }
    @Override public long getLong(String path, long def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    @Override public List<?> getList(String path) { return getList(path, null); }
    @Override public List<?> getList(String path, List<?> def) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : def;
    }
    @Override public boolean isList(String path) { return get(path) instanceof List; }

    // Scalars (strings, numbers, booleans, characters) of the list as text; other entries are skipped.
    @Override public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list == null) return result;
        for (Object o : list)
            if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) result.add(String.valueOf(o));
        return result;
    }

    @Override public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }
    @Override public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

    /**
     * Bukkit's string also names the class of the root after the path.
     */
    @Override public String toString() { return getClass().getSimpleName() + "[path='" + getCurrentPath() + "']"; }
}
