// Stand-in for the Bukkit API (no Minecraft server can be had here): a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name, main, version, description;
    private final List<String> depend, softDepend;
    private final Map<String, Map<String, Object>> commands;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Map<String, Object> map;
        try {
            map = new Yaml().load(stream);
        } catch (RuntimeException e) {
            throw new InvalidDescriptionException(e.toString());
        }
        if (map == null || map.get("name") == null || map.get("main") == null || map.get("version") == null)
            throw new InvalidDescriptionException("name, main and version are required");
        // Only spaces are replaced here. Bukkit also rejects a name with characters other than
        // letters, digits, space, underscore, period and hyphen; this stub lets such names
        // through.
        name = map.get("name").toString().replace(' ', '_');
        // Bukkit refuses a main class inside the org.bukkit package, but this stub accepts any
        // value.
        main = map.get("main").toString();
        version = map.get("version").toString();
        description = map.get("description") == null ? null : map.get("description").toString();
        depend = list(map.get("depend"));
        softDepend = list(map.get("softdepend"));
        commands = new LinkedHashMap<>();
        if (map.get("commands") instanceof Map)
            ((Map<Object, Object>) map.get("commands")).forEach((k, v) ->
                commands.put(k.toString(), v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>()));
    }

    // A YAML value that is a list or a single item, as a list of strings.
    public static List<String> list(Object value) {
        List<String> out = new ArrayList<>();
        if (value instanceof List) for (Object o : (List<?>) value) out.add(String.valueOf(o));
        else if (value != null) out.add(value.toString());
        return out;
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getVersion() { return version; }
    public String getDescription() { return description; }
    public String getFullName() { return name + " v" + version; }
    public List<String> getDepend() { return Collections.unmodifiableList(depend); }
    public List<String> getSoftDepend() { return Collections.unmodifiableList(softDepend); }
    public Map<String, Map<String, Object>> getCommands() { return commands; }
}
