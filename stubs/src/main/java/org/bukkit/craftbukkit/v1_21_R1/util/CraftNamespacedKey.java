// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_21_R1.util.CraftNamespacedKey.
package org.bukkit.craftbukkit.v1_21_R1.util;

import net.minecraft.resources.MinecraftKey;
import org.bukkit.NamespacedKey;

public final class CraftNamespacedKey {
    public static MinecraftKey toMinecraft(NamespacedKey key) {
        return new MinecraftKey(key.getNamespace(), key.getKey());
    }
}
