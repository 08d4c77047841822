// Stand-in for the Bukkit API class org.bukkit.potion.PotionEffectType (the host server is not available here).
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public class PotionEffectType implements Keyed {
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();

    public static final PotionEffectType SPEED = register("SPEED");
    public static final PotionEffectType SLOWNESS = register("SLOWNESS");
    public static final PotionEffectType HASTE = register("HASTE");
    public static final PotionEffectType MINING_FATIGUE = register("MINING_FATIGUE");
    public static final PotionEffectType STRENGTH = register("STRENGTH");
    public static final PotionEffectType INSTANT_HEALTH = register("INSTANT_HEALTH");
    public static final PotionEffectType INSTANT_DAMAGE = register("INSTANT_DAMAGE");
    public static final PotionEffectType JUMP_BOOST = register("JUMP_BOOST");
    public static final PotionEffectType NAUSEA = register("NAUSEA");
    public static final PotionEffectType REGENERATION = register("REGENERATION");
    public static final PotionEffectType RESISTANCE = register("RESISTANCE");
    public static final PotionEffectType FIRE_RESISTANCE = register("FIRE_RESISTANCE");
    public static final PotionEffectType WATER_BREATHING = register("WATER_BREATHING");
    public static final PotionEffectType INVISIBILITY = register("INVISIBILITY");
    public static final PotionEffectType BLINDNESS = register("BLINDNESS");
    public static final PotionEffectType NIGHT_VISION = register("NIGHT_VISION");
    public static final PotionEffectType HUNGER = register("HUNGER");
    public static final PotionEffectType WEAKNESS = register("WEAKNESS");
    public static final PotionEffectType POISON = register("POISON");
    public static final PotionEffectType WITHER = register("WITHER");
    public static final PotionEffectType GLOWING = register("GLOWING");
    public static final PotionEffectType LEVITATION = register("LEVITATION");
    public static final PotionEffectType LUCK = register("LUCK");

    private final NamespacedKey key;

    private PotionEffectType(String name) {
        this.key = NamespacedKey.minecraft(name.toLowerCase(Locale.ROOT));
    }

    private static PotionEffectType register(String name) {
        PotionEffectType type = new PotionEffectType(name);
        BY_NAME.put(name, type);
        return type;
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    /**
     * Only the 23 types registered above are found, matched by upper-cased name, so "jump_boost"
     * gives JUMP_BOOST. Effects Bukkit also knows, such as SATURATION, give null here.
     */
    public static PotionEffectType getByName(String name) {
        return name == null ? null : BY_NAME.get(name.toUpperCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return "PotionEffectType[" + key + "]";
    }
}
