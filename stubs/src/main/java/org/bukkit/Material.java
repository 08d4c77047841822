// Stand-in for the Bukkit API enum org.bukkit.Material (the host server is not available here); only the
// materials the plug-in, its content and its tests use, with their real maximum stack sizes.
package org.bukkit;

import java.util.Locale;

public enum Material implements Keyed {
    AIR, CAVE_AIR, VOID_AIR, STONE, DIRT, GRASS_BLOCK, COBBLESTONE, SAND, GLASS, OAK_LOG, OAK_PLANKS, SHORT_GRASS,
    CRAFTING_TABLE, FURNACE, BLAST_FURNACE, SMOKER, CHEST, BARRIER, DIAMOND, EMERALD, IRON_INGOT, GOLD_INGOT, COAL,
    STICK, PAPER, BOOK, STRING, LEATHER, APPLE, BREAD, BEEF, COOKED_BEEF, PORKCHOP, COOKED_PORKCHOP, ITEM_FRAME,
    PLAYER_HEAD, ENDER_PEARL(16), SNOWBALL(16), EGG(16), BUCKET(16), ARMOR_STAND(16), WRITTEN_BOOK(16),
    WATER_BUCKET(1), POTION(1), WOODEN_SWORD(1), IRON_SWORD(1), DIAMOND_SWORD(1), IRON_PICKAXE(1),
    DIAMOND_PICKAXE(1), BOW(1), SHIELD(1), LEATHER_HELMET(1), LEATHER_CHESTPLATE(1), LEATHER_LEGGINGS(1),
    LEATHER_BOOTS(1), DIAMOND_HELMET(1), LEATHER_HORSE_ARMOR(1), RED_DYE;

    private final int maxStack;

    Material() {
        this(64);
    }

    Material(int maxStack) {
        this.maxStack = maxStack;
    }

    public int getMaxStackSize() {
        return maxStack;
    }

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR || this == VOID_AIR;
    }

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }

    /** As Bukkit: strips a "minecraft:" prefix, upper-cases, spaces to '_', drops other non-word characters. */
    public static Material matchMaterial(String name) {
        // A null name throws NullPointerException here, not Bukkit's IllegalArgumentException.
        String filtered = name.startsWith("minecraft:") ? name.substring(10) : name;
        filtered = filtered.toUpperCase(Locale.ROOT).replaceAll("\\s+", "_").replaceAll("\\W", "");
        try {
            return valueOf(filtered);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The real durability of the tools and armour above; 0 for the rest. */
    public short getMaxDurability() {
        return switch (this) {
            case WOODEN_SWORD -> 59;
            case IRON_SWORD, IRON_PICKAXE -> 250;
            case DIAMOND_SWORD, DIAMOND_PICKAXE -> 1561;
            case BOW -> 384;
            case SHIELD -> 336;
            case LEATHER_HELMET -> 55;
            case LEATHER_CHESTPLATE -> 80;
            case LEATHER_LEGGINGS -> 75;
            case LEATHER_BOOTS -> 65;
            case DIAMOND_HELMET -> 363;
            default -> 0;
        };
    }
}
