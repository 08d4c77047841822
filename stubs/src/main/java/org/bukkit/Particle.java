// Stand-in for the Bukkit API enum org.bukkit.Particle (the host server is not available here).
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public enum Particle {
    ANGRY_VILLAGER, BLOCK(BlockData.class), BUBBLE, CLOUD, CRIT, DRIPPING_LAVA, DRIPPING_WATER,
    DUST(DustOptions.class), EFFECT, ELDER_GUARDIAN, ENCHANT, ENCHANTED_HIT, END_ROD, ENTITY_EFFECT(Color.class),
    EXPLOSION, EXPLOSION_EMITTER, FIREWORK, FISHING, FLAME, GUST_EMITTER_LARGE, HAPPY_VILLAGER, HEART,
    INSTANT_EFFECT, ITEM(ItemStack.class), ITEM_SLIME, ITEM_SNOWBALL, LARGE_SMOKE, MYCELIUM, NOTE, POOF, PORTAL,
    RAIN, SMOKE, SOUL_FLAME, SPLASH, TOTEM_OF_UNDYING, UNDERWATER, WITCH;

    private final Class<?> dataType;

    Particle() {
        this(Void.class);
    }

    Particle(Class<?> dataType) {
        this.dataType = dataType;
    }

    public Class<?> getDataType() {
        return dataType;
    }

    public static class DustOptions {
        private final Color color;
        private final float size;

        /**
         * Accepts a null color, which Bukkit rejects with IllegalArgumentException; the color and
         * size have no getters here.
         */
        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }
    }
}
