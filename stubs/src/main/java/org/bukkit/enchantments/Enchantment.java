// Stand-in for the Bukkit API class org.bukkit.enchantments.Enchantment (the host server is not available here).
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

/**
 * Keeps a fixed table of the twenty-six enchantments declared below, so getByName and getByKey
 * give null for any other enchantment of the game, such as depth_strider, which Bukkit finds in
 * its registry.
 */
public class Enchantment implements Keyed {
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

    public static final Enchantment PROTECTION = register("PROTECTION");
    public static final Enchantment FIRE_PROTECTION = register("FIRE_PROTECTION");
    public static final Enchantment FEATHER_FALLING = register("FEATHER_FALLING");
    public static final Enchantment BLAST_PROTECTION = register("BLAST_PROTECTION");
    public static final Enchantment PROJECTILE_PROTECTION = register("PROJECTILE_PROTECTION");
    public static final Enchantment RESPIRATION = register("RESPIRATION");
    public static final Enchantment AQUA_AFFINITY = register("AQUA_AFFINITY");
    public static final Enchantment THORNS = register("THORNS");
    public static final Enchantment SHARPNESS = register("SHARPNESS");
    public static final Enchantment SMITE = register("SMITE");
    public static final Enchantment BANE_OF_ARTHROPODS = register("BANE_OF_ARTHROPODS");
    public static final Enchantment KNOCKBACK = register("KNOCKBACK");
    public static final Enchantment FIRE_ASPECT = register("FIRE_ASPECT");
    public static final Enchantment LOOTING = register("LOOTING");
    public static final Enchantment SWEEPING_EDGE = register("SWEEPING_EDGE");
    public static final Enchantment EFFICIENCY = register("EFFICIENCY");
    public static final Enchantment SILK_TOUCH = register("SILK_TOUCH");
    public static final Enchantment UNBREAKING = register("UNBREAKING");
    public static final Enchantment FORTUNE = register("FORTUNE");
    public static final Enchantment POWER = register("POWER");
    public static final Enchantment PUNCH = register("PUNCH");
    public static final Enchantment FLAME = register("FLAME");
    public static final Enchantment INFINITY = register("INFINITY");
    public static final Enchantment LUCK_OF_THE_SEA = register("LUCK_OF_THE_SEA");
    public static final Enchantment LURE = register("LURE");
    public static final Enchantment MENDING = register("MENDING");

    private final NamespacedKey key;

    private Enchantment(String name) {
        this.key = NamespacedKey.minecraft(name.toLowerCase(Locale.ROOT));
    }

    private static Enchantment register(String name) {
        Enchantment type = new Enchantment(name);
        BY_NAME.put(name, type);
        return type;
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    public static Enchantment getByName(String name) {
        return name == null ? null : BY_NAME.get(name.toUpperCase(Locale.ROOT));
    }

    public static Enchantment getByKey(NamespacedKey key) {
        return BY_NAME.values().stream().filter(t -> t.key.equals(key)).findFirst().orElse(null);
    }

    @Override
    public String toString() {
        return "Enchantment[" + key + "]";
    }
}
