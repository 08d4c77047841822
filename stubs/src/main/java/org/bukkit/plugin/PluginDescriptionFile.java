// Stand-in for the Bukkit API class org.bukkit.plugin.PluginDescriptionFile (the host server is not available
// here): the plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private String description;
    private List<String> depend = List.of();
    private List<String> softDepend = List.of();
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
    private final List<Permission> permissions = new ArrayList<>();

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName.replace(' ', '_');
        this.version = pluginVersion;
        this.main = mainClass;
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Map<String, Object> map;
        try {
            map = (Map<String, Object>) new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
        } catch (RuntimeException e) {
            throw new InvalidDescriptionException(e, "Invalid plugin.yml");
        }
        if (map == null) {
            throw new InvalidDescriptionException("plugin.yml is empty");
        }
        name = required(map, "name").replace(' ', '_');
        if (!name.matches("[A-Za-z0-9 _.-]+")) {
            throw new InvalidDescriptionException("name '" + name + "' contains invalid characters.");
        }
        main = required(map, "main");
        version = required(map, "version");
        description = map.get("description") == null ? null : map.get("description").toString();
        depend = stringList(map.get("depend"));
        softDepend = stringList(map.get("softdepend"));
        if (map.get("commands") instanceof Map<?, ?> cmds) {
            cmds.forEach((k, v) -> commands.put(k.toString(),
                    v instanceof Map<?, ?> m ? new LinkedHashMap<>((Map<String, Object>) m) : new LinkedHashMap<>()));
        }
        PermissionDefault fallback = map.get("default-permission") == null ? Permission.DEFAULT_PERMISSION
                : PermissionDefault.getByName(map.get("default-permission").toString());
        if (map.get("permissions") instanceof Map<?, ?> perms) {
            for (Map.Entry<?, ?> e : perms.entrySet()) {
                Map<?, ?> p = e.getValue() instanceof Map<?, ?> m ? m : Map.of();
                Object def = p.get("default");
                PermissionDefault value = def == null ? fallback : PermissionDefault.getByName(def.toString());
                if (value == null) {
                    throw new InvalidDescriptionException("'default' key contained unknown value for " + e.getKey());
                }
                Object desc = p.get("description");
                permissions.add(new Permission(e.getKey().toString(), desc == null ? null : desc.toString(), value));
            }
        }
    }

    private static String required(Map<String, Object> map, String key) throws InvalidDescriptionException {
        Object value = map.get(key);
        if (value == null) {
            throw new InvalidDescriptionException(key + " is not defined");
        }
        return value.toString();
    }

    /**
     * Here a value that is not a list gives an empty list, and names keep their spaces. Bukkit
     * throws InvalidDescriptionException for the wrong type and turns spaces in depend and
     * softdepend names into underscores.
     */
    private static List<String> stringList(Object value) {
        List<String> list = new ArrayList<>();
        if (value instanceof Iterable<?> it) {
            it.forEach(o -> list.add(o.toString()));
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public String getFullName() {
        return name + " v" + version;
    }

    public List<String> getDepend() {
        return depend;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }
}
