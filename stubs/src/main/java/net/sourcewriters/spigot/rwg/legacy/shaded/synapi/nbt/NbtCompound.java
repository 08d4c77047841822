// Stand-in for RealisticWorldGenerator's NBT compound of structure data (not served by any registry).
package net.sourcewriters.spigot.rwg.legacy.shaded.synapi.nbt;

import java.util.HashMap;
import java.util.Map;

public class NbtCompound {
    private final Map<String, String> strings = new HashMap<>();

    public void set(String key, String value) {
        strings.put(key, value);
    }

    public String getString(String key) {
        return strings.get(key);
    }
}
