// Stand-in for the Minecraft server class net.minecraft.nbt.NBTTagCompound (CompoundTag; the host server is not
// available here): named values (String, Integer, Float, Double, Byte, Short, Long or a nested compound).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public Object get(String key) {
        return tags.get(key);
    }

    public void put(String key, Object value) {
        if (!(value instanceof String || value instanceof Number || value instanceof NBTTagCompound)) {
            throw new IllegalArgumentException("Not an NBT value: " + value);
        }
        tags.put(key, value);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    /** 0 if absent or not a number, as Minecraft's getInt. */
    public int getInt(String key) {
        return tags.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public NBTTagCompound copy() {
        NBTTagCompound copy = new NBTTagCompound();
        tags.forEach((k, v) -> copy.tags.put(k, v instanceof NBTTagCompound c ? c.copy() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagCompound c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
