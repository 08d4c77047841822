/*
 * Converts names read as text into Bukkit enum and registry values, accepting current names as
 * well as older spellings. The generic helpers wrap Enum.valueOf and swallow every exception, so
 * an unknown name yields false, null or a caller-supplied fallback instead of propagating. The
 * typed parsers build on those helpers or on Bukkit lookups, in one of two orders. Item flags,
 * particles and materials check a fixed alias table before the normal lookup. Potion effects,
 * enchantments and biomes try the current name first and use their alias table only when that
 * fails. All methods are static and share no state, so they can be called in any order.
 */
package itemsadder.recipes;

import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.SoundCategory;
import org.bukkit.block.Biome;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.potion.PotionEffectType;
import org.jetbrains.annotations.Nullable;

public class LegacyNameParser {

    /**
     * Reports whether name is a constant of enumClass by attempting the lookup; any exception,
     * including the NullPointerException from a null name, gives false. The raw Class parameter
     * lets callers pass any enum class without generics.
     */
    public static boolean isEnumConstant(String name, Class enumClass) {
        try {
            Enum.valueOf(enumClass, name);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Same lookup as parseEnumOrDefault with a null fallback, so a failed parse returns null and
     * callers cast the result to their own enum type.
     */
    @Nullable
    public static Enum<?> parseEnum(String name, Class enumClass) {
        return parseEnumOrDefault(name, enumClass, null);
    }

    /**
     * Returns the constant whose name matches exactly and case-sensitively, or fallback when
     * Enum.valueOf throws for any reason. For example, with SoundCategory.class "MUSIC" gives
     * MUSIC while "music" gives the fallback, which is why getSoundCategory upper-cases first.
     */
    @Nullable
    public static Enum<?> parseEnumOrDefault(String name, Class enumClass, @Nullable Enum<?> fallback) {
        try {
            return Enum.valueOf(enumClass, name);
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * Like parseEnumOrDefault, but runs fallbackAction before returning fallback, and only when
     * the lookup fails; a successful parse never runs it. An exception thrown by the action is not
     * caught here and reaches the caller.
     */
    public static Enum<?> parseEnumOrElse(String name, Class enumClass, @Nullable Enum<?> fallback, Runnable fallbackAction) {
        try {
            return Enum.valueOf(enumClass, name);
        } catch (Exception ignored) {
            fallbackAction.run();
            return fallback;
        }
    }

    /**
     * A null or unknown name yields defaultSoundCategory. Any other name is upper-cased first, so
     * "music" matches MUSIC.
     */
    public static SoundCategory getSoundCategory(String name, SoundCategory defaultSoundCategory) {
        // The null check has to come before toUpperCase, which would otherwise throw outside
        // parseEnumOrDefault's try and so reach the caller.
        if (name == null) return defaultSoundCategory;
        return (SoundCategory) parseEnumOrDefault(name.toUpperCase(), SoundCategory.class, defaultSoundCategory);
    }

    /**
     * Null or unrecognised names fall back to MASTER through getSoundCategory.
     */
    public static SoundCategory parseSoundCategory(String name) {
        return getSoundCategory(name, SoundCategory.MASTER);
    }

    /**
     * Matches names exactly as written, with no upper-casing, and returns null for a null or
     * unknown name.
     */
    @Nullable
    public static ItemFlag parseItemFlag(String name) {
        if (name == null) return null;
        // The alias is checked before the enum lookup, so HIDE_POTION_EFFECTS always maps to
        // HIDE_ADDITIONAL_TOOLTIP, whether or not the enum also has a constant of that name.
        switch (name) {
            case "HIDE_POTION_EFFECTS": {
                return ItemFlag.HIDE_ADDITIONAL_TOOLTIP;
            }
        }
        // Any other name must match an ItemFlag constant exactly; parseEnumOrDefault turns a miss
        // into null.
        return (ItemFlag) parseEnumOrDefault(name, ItemFlag.class, null);
    }

    /**
     * Translates older particle names to current Particle constants, then falls back to an exact,
     * case-sensitive enum lookup; null and unknown names return null.
     */
    @Nullable
    public static Particle parseParticle(@Nullable String name) {
        if (name == null) return null;
        // Aliases win over the enum, so a name listed here never reaches parseEnum. Several old
        // names share one target, so the mapping can't be reversed: SUSPENDED and SUSPENDED_DEPTH
        // both give UNDERWATER, and BLOCK_CRACK and BLOCK_DUST both give BLOCK.
        switch (name) {
            case "EXPLOSION_NORMAL":
                return Particle.POOF;
            case "EXPLOSION_LARGE":
                return Particle.EXPLOSION;
            case "EXPLOSION_HUGE":
                return Particle.EXPLOSION_EMITTER;
            case "FIREWORKS_SPARK":
                return Particle.FIREWORK;
            case "WATER_BUBBLE":
                return Particle.BUBBLE;
            case "WATER_SPLASH":
                return Particle.SPLASH;
            case "WATER_WAKE":
                return Particle.FISHING;
            case "SUSPENDED":
                return Particle.UNDERWATER;
            case "SUSPENDED_DEPTH":
                return Particle.UNDERWATER;
            case "CRIT_MAGIC":
                return Particle.ENCHANTED_HIT;
            case "SMOKE_NORMAL":
                return Particle.SMOKE;
            case "SMOKE_LARGE":
                return Particle.LARGE_SMOKE;
            case "SPELL":
                return Particle.EFFECT;
            case "SPELL_INSTANT":
                return Particle.INSTANT_EFFECT;
            case "SPELL_MOB":
                return Particle.ENTITY_EFFECT;
            case "SPELL_WITCH":
                return Particle.WITCH;
            case "DRIP_WATER":
                return Particle.DRIPPING_WATER;
            case "DRIP_LAVA":
                return Particle.DRIPPING_LAVA;
            case "VILLAGER_ANGRY":
                return Particle.ANGRY_VILLAGER;
            case "VILLAGER_HAPPY":
                return Particle.HAPPY_VILLAGER;
            case "TOWN_AURA":
                return Particle.MYCELIUM;
            case "ENCHANTMENT_TABLE":
                return Particle.ENCHANT;
            case "REDSTONE":
                return Particle.DUST;
            case "SNOWBALL":
                return Particle.ITEM_SNOWBALL;
            case "SNOW_SHOVEL":
                return Particle.ITEM_SNOWBALL;
            case "SLIME":
                return Particle.ITEM_SLIME;
            case "ITEM_CRACK":
                return Particle.ITEM;
            case "BLOCK_CRACK":
                return Particle.BLOCK;
            case "BLOCK_DUST":
                return Particle.BLOCK;
            case "WATER_DROP":
                return Particle.RAIN;
            case "MOB_APPEARANCE":
                return Particle.ELDER_GUARDIAN;
            case "TOTEM":
                return Particle.TOTEM_OF_UNDYING;
            case "GUST_EMITTER":
                return Particle.GUST_EMITTER_LARGE;
        }
        // Names outside the alias table are tried exactly as given, so they must match a constant
        // including its case.
        return (Particle) parseEnum(name, Particle.class);
    }

    /**
     * Upper-cases with Locale.ROOT so the result doesn't depend on the server's default locale,
     * then resolves through the one alias or Material.matchMaterial. A null name throws
     * NullPointerException at toUpperCase.
     */
    public static Material parseMaterial(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        // Example: "grass" becomes GRASS, which the switch maps to SHORT_GRASS before
        // matchMaterial is consulted.
        switch (upper) {
            case "GRASS": {
                return Material.SHORT_GRASS;
            }
        }
        // Every other upper-cased name goes to Bukkit's matcher, which returns null when nothing
        // matches.
        return Material.matchMaterial(upper);
    }

    /**
     * Tries the name through PotionEffectType.getByName first and consults the alias table only
     * when that returns null, so a name the registry already knows is never remapped.
     */
    public static PotionEffectType parsePotionEffectType(String name) {
        PotionEffectType type = PotionEffectType.getByName(name);
        if (type == null) {
            PotionEffectType potionEffectType;
            // Aliases compare the original string case-sensitively; for example "JUMP" gives
            // JUMP_BOOST only after getByName has returned null for it.
            switch (name) {
                case "SLOW":
                    potionEffectType = PotionEffectType.SLOWNESS;
                    break;
                case "FAST_DIGGING":
                    potionEffectType = PotionEffectType.HASTE;
                    break;
                case "SLOW_DIGGING":
                    potionEffectType = PotionEffectType.MINING_FATIGUE;
                    break;
                case "INCREASE_DAMAGE":
                    potionEffectType = PotionEffectType.STRENGTH;
                    break;
                case "HEAL":
                    potionEffectType = PotionEffectType.INSTANT_HEALTH;
                    break;
                case "HARM":
                    potionEffectType = PotionEffectType.INSTANT_DAMAGE;
                    break;
                case "JUMP":
                    potionEffectType = PotionEffectType.JUMP_BOOST;
                    break;
                case "CONFUSION":
                    potionEffectType = PotionEffectType.NAUSEA;
                    break;
                case "DAMAGE_RESISTANCE":
                    potionEffectType = PotionEffectType.RESISTANCE;
                    break;
                // Unknown names return null rather than throwing.
                default:
                    potionEffectType = null;
                    break;
            }
            return potionEffectType;
        }
        return type;
    }

    /**
     * Resolves in three steps, each reached only while the result is still null:
     * Enchantment.getByName, then the single alias below, then a lookup by minecraft: key for
     * names that are entirely lower case.
     */
    public static Enchantment parseEnchantment(String enchantmentName) {
        Enchantment enchantment = Enchantment.getByName(enchantmentName);
        if (enchantment == null) {
            // The alias is compared exactly as written, "ARRROW_DAMAGE", and returns POWER
            // straight away.
            if (enchantmentName.equals("ARRROW_DAMAGE"))
                return Enchantment.POWER;
        }
        if (enchantment == null) {
            // A name equals its own lower-case form only when it has no upper-case letters. So
            // "sharpness" is tried as the key minecraft:sharpness, while "Sharpness" skips this
            // step and the method returns null.
            if (enchantmentName.toLowerCase().equals(enchantmentName))
                enchantment = Enchantment.getByKey(NamespacedKey.minecraft(enchantmentName));
        }
        return enchantment;
    }

    /**
     * Returns null for a null name; otherwise tries the upper-cased name as a Biome constant and
     * only then the legacy table.
     */
    @Nullable
    public static Biome parseBiome(String name) {
        if (name == null) return null;

        // The enum lookup sees the upper-cased name, but the switch below compares the original
        // string. So "mesa" becomes MESA here and, if that is not a constant, reaches the switch
        // as "mesa", matches no case and gives null; legacy names therefore have to be written in
        // upper case.
        Biome biome = (Biome) parseEnumOrDefault(name.toUpperCase(), Biome.class, null);
        if (biome != null) return biome;

        // Map legacy biome names to their current equivalents
        Biome legacyBiome;
        // Many legacy names collapse onto one current biome, so the original name can't be
        // recovered from the result. For example, EXTREME_HILLS, MOUNTAINS, MOUNTAIN_EDGE and
        // SMALLER_EXTREME_HILLS all give WINDSWEPT_HILLS.
        switch (name) {
            case "NETHER":
                legacyBiome = Biome.NETHER_WASTES;
                break;
            case "TALL_BIRCH_FOREST":
                legacyBiome = Biome.OLD_GROWTH_BIRCH_FOREST;
                break;
            case "GIANT_TREE_TAIGA":
                legacyBiome = Biome.OLD_GROWTH_PINE_TAIGA;
                break;
            case "GIANT_SPRUCE_TAIGA":
                legacyBiome = Biome.OLD_GROWTH_SPRUCE_TAIGA;
                break;
            case "SNOWY_TUNDRA":
                legacyBiome = Biome.SNOWY_PLAINS;
                break;
            case "JUNGLE_EDGE":
                legacyBiome = Biome.SPARSE_JUNGLE;
                break;
            case "STONE_SHORE":
                legacyBiome = Biome.STONY_SHORE;
                break;
            case "MOUNTAINS":
                legacyBiome = Biome.WINDSWEPT_HILLS;
                break;
            case "WOODED_MOUNTAINS":
                legacyBiome = Biome.WINDSWEPT_FOREST;
                break;
            case "GRAVELLY_MOUNTAINS":
                legacyBiome = Biome.WINDSWEPT_GRAVELLY_HILLS;
                break;
            case "SHATTERED_SAVANNA":
                legacyBiome = Biome.WINDSWEPT_SAVANNA;
                break;
            case "WOODED_BADLANDS_PLATEAU":
                legacyBiome = Biome.WOODED_BADLANDS;
                break;
            case "MOUNTAIN_EDGE":
                legacyBiome = Biome.WINDSWEPT_HILLS;
                break;
            case "DESERT_HILLS":
                legacyBiome = Biome.DESERT;
                break;
            case "TAIGA_HILLS":
                legacyBiome = Biome.TAIGA;
                break;
            case "BIRCH_FOREST_HILLS":
                legacyBiome = Biome.BIRCH_FOREST;
                break;
            case "DESERT_LAKES":
                legacyBiome = Biome.DESERT;
                break;
            case "TALL_BIRCH_HILLS":
                legacyBiome = Biome.OLD_GROWTH_BIRCH_FOREST;
                break;
            case "EXTREME_HILLS":
                legacyBiome = Biome.WINDSWEPT_HILLS;
                break;
            case "SWAMPLAND":
                legacyBiome = Biome.SWAMP;
                break;
            case "HELL":
                legacyBiome = Biome.NETHER_WASTES;
                break;
            case "SKY":
                legacyBiome = Biome.THE_END;
                break;
            case "ICE_FLATS":
                legacyBiome = Biome.SNOWY_PLAINS;
                break;
            case "ICE_MOUNTAINS":
                legacyBiome = Biome.SNOWY_SLOPES;
                break;
            case "MUSHROOM_ISLAND":
                legacyBiome = Biome.MUSHROOM_FIELDS;
                break;
            case "MUSHROOM_ISLAND_SHORE":
                legacyBiome = Biome.MUSHROOM_FIELDS;
                break;
            case "BEACHES":
                legacyBiome = Biome.BEACH;
                break;
            case "FOREST_HILLS":
                legacyBiome = Biome.WINDSWEPT_FOREST;
                break;
            case "SMALLER_EXTREME_HILLS":
                legacyBiome = Biome.WINDSWEPT_HILLS;
                break;
            case "STONE_BEACH":
                legacyBiome = Biome.STONY_SHORE;
                break;
            case "COLD_BEACH":
                legacyBiome = Biome.SNOWY_BEACH;
                break;
            case "ROOFED_FOREST":
                legacyBiome = Biome.DARK_FOREST;
                break;
            case "TAIGA_COLD":
                legacyBiome = Biome.SNOWY_TAIGA;
                break;
            case "TAIGA_COLD_HILLS":
                legacyBiome = Biome.SNOWY_TAIGA;
                break;
            case "REDWOOD_TAIGA":
                legacyBiome = Biome.OLD_GROWTH_PINE_TAIGA;
                break;
            case "REDWOOD_TAIGA_HILLS":
                legacyBiome = Biome.OLD_GROWTH_PINE_TAIGA;
                break;
            case "EXTREME_HILLS_WITH_TREES":
                legacyBiome = Biome.WINDSWEPT_FOREST;
                break;
            case "SAVANNA_ROCK":
                legacyBiome = Biome.SAVANNA_PLATEAU;
                break;
            case "MESA":
                legacyBiome = Biome.BADLANDS;
                break;
            case "MESA_ROCK":
                legacyBiome = Biome.WOODED_BADLANDS;
                break;
            case "MESA_CLEAR_ROCK":
                legacyBiome = Biome.BADLANDS;
                break;
            case "SKY_ISLAND_LOW":
                legacyBiome = Biome.SMALL_END_ISLANDS;
                break;
            case "SKY_ISLAND_MEDIUM":
                legacyBiome = Biome.END_MIDLANDS;
                break;
            case "SKY_ISLAND_HIGH":
                legacyBiome = Biome.END_HIGHLANDS;
                break;
            case "SKY_ISLAND_BARREN":
                legacyBiome = Biome.END_BARRENS;
                break;
            case "VOID":
                legacyBiome = Biome.THE_VOID;
                break;
            case "MUTATED_PLAINS":
                legacyBiome = Biome.SUNFLOWER_PLAINS;
                break;
            case "MUTATED_DESERT":
                legacyBiome = Biome.DESERT;
                break;
            case "MUTATED_EXTREME_HILLS":
                legacyBiome = Biome.WINDSWEPT_GRAVELLY_HILLS;
                break;
            case "MUTATED_FOREST":
                legacyBiome = Biome.FLOWER_FOREST;
                break;
            case "MUTATED_TAIGA":
                legacyBiome = Biome.TAIGA;
                break;
            case "MUTATED_SWAMPLAND":
                legacyBiome = Biome.SWAMP;
                break;
            case "MUTATED_ICE_FLATS":
                legacyBiome = Biome.ICE_SPIKES;
                break;
            case "MUTATED_JUNGLE":
                legacyBiome = Biome.JUNGLE;
                break;
            case "MUTATED_JUNGLE_EDGE":
                legacyBiome = Biome.SPARSE_JUNGLE;
                break;
            case "MUTATED_BIRCH_FOREST":
                legacyBiome = Biome.OLD_GROWTH_BIRCH_FOREST;
                break;
            case "MUTATED_BIRCH_FOREST_HILLS":
                legacyBiome = Biome.OLD_GROWTH_BIRCH_FOREST;
                break;
            case "MUTATED_ROOFED_FOREST":
                legacyBiome = Biome.DARK_FOREST;
                break;
            case "MUTATED_TAIGA_COLD":
                legacyBiome = Biome.SNOWY_TAIGA;
                break;
            case "MUTATED_REDWOOD_TAIGA":
                legacyBiome = Biome.OLD_GROWTH_SPRUCE_TAIGA;
                break;
            case "MUTATED_REDWOOD_TAIGA_HILLS":
                legacyBiome = Biome.OLD_GROWTH_SPRUCE_TAIGA;
                break;
            case "MUTATED_EXTREME_HILLS_WITH_TREES":
                legacyBiome = Biome.WINDSWEPT_GRAVELLY_HILLS;
                break;
            case "MUTATED_SAVANNA":
                legacyBiome = Biome.WINDSWEPT_SAVANNA;
                break;
            case "MUTATED_SAVANNA_ROCK":
                legacyBiome = Biome.WINDSWEPT_SAVANNA;
                break;
            case "MUTATED_MESA":
                legacyBiome = Biome.ERODED_BADLANDS;
                break;
            case "MUTATED_MESA_ROCK":
                legacyBiome = Biome.WOODED_BADLANDS;
                break;
            case "MUTATED_MESA_CLEAR_ROCK":
                legacyBiome = Biome.BADLANDS;
                break;
            case "WARM_DEEP_OCEAN":
                legacyBiome = Biome.DEEP_LUKEWARM_OCEAN;
                break;
            case "LUKEWARM_DEEP_OCEAN":
                legacyBiome = Biome.DEEP_LUKEWARM_OCEAN;
                break;
            case "COLD_DEEP_OCEAN":
                legacyBiome = Biome.DEEP_COLD_OCEAN;
                break;
            case "FROZEN_DEEP_OCEAN":
                legacyBiome = Biome.DEEP_FROZEN_OCEAN;
                break;
            case "DEEP_WARM_OCEAN":
                legacyBiome = Biome.WARM_OCEAN;
                break;
            // Names found neither as a constant nor in this table give null.
            default:
                legacyBiome = null;
                break;
        }
        return legacyBiome;

    }
}
