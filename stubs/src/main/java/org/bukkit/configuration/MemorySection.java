// Stand-in for the Bukkit API class org.bukkit.configuration.MemorySection (the host server is not available
// here): values by '.'-separated paths, falling back to the root's defaults as Bukkit does.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final Configuration root;
    private final ConfigurationSection parent;
    private final String path;
    private final String fullPath;

    protected MemorySection() {
        // A subclass that is not a Configuration fails here with ClassCastException, where Bukkit
        // throws IllegalStateException.
        this.root = (Configuration) this;
        this.parent = null;
        this.path = "";
        this.fullPath = "";
    }

    protected MemorySection(ConfigurationSection parent, String path) {
        // A null parent fails here with NullPointerException, where Bukkit rejects it first with
        // IllegalArgumentException.
        this.root = parent.getRoot();
        this.parent = parent;
        this.path = path;
        this.fullPath = createPath(parent, path);
    }

    private static String createPath(ConfigurationSection section, String key) {
        String prefix = section.getCurrentPath();
        return prefix.isEmpty() ? key : key.isEmpty() ? prefix : prefix + "." + key;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> result = new LinkedHashSet<>();
        ConfigurationSection defaults = copiedDefaults();
        if (defaults != null) {
            result.addAll(defaults.getKeys(deep));
        }
        collect(this, "", deep, (k, v) -> result.add(k));
        return result;
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<>();
        ConfigurationSection defaults = copiedDefaults();
        if (defaults != null) {
            result.putAll(defaults.getValues(deep));
        }
        collect(this, "", deep, result::put);
        return result;
    }

    private static void collect(ConfigurationSection section, String prefix, boolean deep,
            java.util.function.BiConsumer<String, Object> out) {
        Map<String, Object> own = section instanceof MemorySection m ? m.map : section.getValues(false);
        own.forEach((key, value) -> {
            out.accept(prefix + key, value);
            if (deep && value instanceof ConfigurationSection sub) {
                collect(sub, prefix + key + ".", true, out);
            }
        });
    }

    private ConfigurationSection copiedDefaults() {
        Configuration defaults = root.getDefaults();
        if (root.options().copyDefaults() && defaults != null && defaults.isConfigurationSection(fullPath)) {
            return defaults.getConfigurationSection(fullPath);
        }
        return null;
    }

    @Override
    public boolean contains(String path) {
        return contains(path, false);
    }

    @Override
    public boolean contains(String path, boolean ignoreDefault) {
        return (ignoreDefault ? get(path, null) : get(path)) != null;
    }

    @Override
    public boolean isSet(String path) {
        return root.options().copyDefaults() ? contains(path) : get(path, null) != null;
    }

    @Override
    public String getCurrentPath() {
        return fullPath;
    }

    @Override
    public Configuration getRoot() {
        return root;
    }

    @Override
    public ConfigurationSection getParent() {
        return parent;
    }

    @Override
    public Object get(String path) {
        return get(path, getDefault(path));
    }

    @Override
    public Object get(String path, Object def) {
        if (path.isEmpty()) {
            return this;
        }
        // The separator is always '.' here and in set and createSection, where Bukkit uses the
        // root's options().pathSeparator().
        int dot = path.indexOf('.');
        if (dot < 0) {
            Object result = map.get(path);
            return result == null ? def : result;
        }
        String head = path.substring(0, dot);
        ConfigurationSection section = map.get(head) instanceof ConfigurationSection s ? s : null;
        return section == null ? def : section.get(path.substring(dot + 1), def);
    }

    protected Object getDefault(String path) {
        Configuration defaults = root.getDefaults();
        return defaults == null ? null : defaults.get(createPath(this, path));
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else {
                map.put(path, value);
            }
            return;
        }
        String head = path.substring(0, dot);
        ConfigurationSection section = getConfigurationSection(head);
        if (section == null) {
            if (value == null) {
                return;
            }
            section = createSection(head);
        }
        section.set(path.substring(dot + 1), value);
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            MemorySection result = new MemorySection(this, path);
            map.put(path, result);
            return result;
        }
        String head = path.substring(0, dot);
        ConfigurationSection section = getConfigurationSection(head);
        return (section == null ? createSection(head) : section).createSection(path.substring(dot + 1));
    }

    @Override
    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        ConfigurationSection section = createSection(path);
        values.forEach((k, v) -> {
            if (v instanceof Map<?, ?> m) {
                section.createSection(k.toString(), m);
            } else {
                section.set(k.toString(), v);
            }
        });
        return section;
    }

    @Override
    public String getString(String path) {
        Object def = getDefault(path);
        return getString(path, def != null ? def.toString() : null);
    }

    @Override
    public String getString(String path, String def) {
        Object val = get(path, def);
        return val != null ? val.toString() : def;
    }

    @Override
    public int getInt(String path) {
        return getInt(path, getDefault(path) instanceof Number n ? n.intValue() : 0);
    }

    @Override
    public int getInt(String path, int def) {
        return get(path, def) instanceof Number n ? n.intValue() : def;
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, getDefault(path) instanceof Boolean b && b);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean b ? b : def;
    }

    @Override
    public double getDouble(String path) {
        return getDouble(path, getDefault(path) instanceof Number n ? n.doubleValue() : 0);
    }

    @Override
    public double getDouble(String path, double def) {
        return get(path, def) instanceof Number n ? n.doubleValue() : def;
    }

    @Override
    public List<?> getList(String path) {
        return getList(path, getDefault(path) instanceof List<?> l ? l : null);
    }

    @Override
    public List<?> getList(String path, List<?> def) {
        return get(path, def) instanceof List<?> l ? l : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) {
            for (Object o : list) {
                if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
                    result.add(String.valueOf(o));
                }
            }
        }
        return result;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object val = get(path, null);
        if (val != null) {
            return val instanceof ConfigurationSection s ? s : null;
        }
        return get(path, getDefault(path)) instanceof ConfigurationSection ? createSection(path) : null;
    }

    @Override
    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    @Override
    public String toString() {
        // The root's class name is left out, where Bukkit also prints it as root='...'.
        return getClass().getSimpleName() + "[path='" + fullPath + "']";
    }
}
