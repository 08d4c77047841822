// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_20_R4.util.CraftNamespacedKey.
package org.bukkit.craftbukkit.v1_20_R4.util;

import net.minecraft.resources.MinecraftKey;
import org.bukkit.NamespacedKey;

public final class CraftNamespacedKey {
    public static MinecraftKey toMinecraft(NamespacedKey key) {
        return new MinecraftKey(key.getNamespace(), key.getKey());
    }
}
