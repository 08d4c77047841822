// Stand-in for the Minecraft server class net.minecraft.nbt.NBTTagCompound (CompoundTag; the host server is not
// available here): named values (String, Integer, Float, Double, Byte, Short, Long, a list or a nested compound);
// the obfuscated members are the server's names.
package net.minecraft.nbt;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound implements NBTBase {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public Object get(String key) {
        return tags.get(key);
    }

    public void put(String key, Object value) {
        if (!(value instanceof String || value instanceof Number || value instanceof NBTTagCompound || value instanceof List)) {
            throw new IllegalArgumentException("Not an NBT value: " + value);
        }
        tags.put(key, value);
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
        // Lists stay shared; the server's copy duplicates every nested tag.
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

    /** A value other than a compound, as get(String) hands it to put(String, NBTBase). */
    public record Tag(Object value) implements NBTBase {
    }

    public boolean e(String key) {
        return contains(key);
    }

    public NBTBase c(String key) {
        Object value = get(key);
        return value == null || value instanceof NBTTagCompound ? (NBTBase) value : new Tag(value);
    }

    /** "" if absent or not a string. */
    public String l(String key) {
        return get(key) instanceof String s ? s : "";
    }

    public void a(String key, String value) {
        put(key, value);
    }

    public void a(String key, int value) {
        put(key, value);
    }

    public void a(String key, NBTBase value) {
        put(key, value instanceof Tag tag ? tag.value() : value);
    }

    /**
     * A detached key set; the server returns a live view of its keys.
     */
    public Set<String> e() {
        return new HashSet<>(tags.keySet());
    }

    public void r(String key) {
        tags.remove(key);
    }
}
