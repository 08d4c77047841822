// Stand-in for Citizens' net.citizensnpcs.api.util.DataKey (Citizens is not served by any registry): one path in
// a YAML storage.
package net.citizensnpcs.api.util;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataKey {
    private final YamlConfiguration root;
    private final String path;

    DataKey(YamlConfiguration root, String path) {
        this.root = root;
        this.path = path;
    }

    private String at(String key) {
        return key.isEmpty() ? path : path + "." + key;
    }

    public String name() {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    public DataKey getRelative(String key) {
        return new DataKey(root, at(key));
    }

    public boolean keyExists(String key) {
        return root.contains(at(key));
    }

    public String getString(String key) {
        return root.getString(at(key), "");
    }

    public Object getRaw(String key) {
        return root.get(at(key));
    }

    /** A null value removes the key. */
    public void setRaw(String key, Object value) {
        root.set(at(key), value);
    }

    /** The sub-keys whose names are numbers, such as the NPCs under "npc". */
    public Iterable<DataKey> getIntegerSubKeys() {
        List<DataKey> keys = new ArrayList<>();
        ConfigurationSection section = root.getConfigurationSection(path);
        for (String key : section == null ? List.<String>of() : section.getKeys(false)) {
            if (key.matches("-?\\d+")) {
                keys.add(getRelative(key));
            }
        }
        return keys;
    }
}
