// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_21_R1.util.CraftMagicNumbers (the host server is not available
// here).
package org.bukkit.craftbukkit.v1_21_R1.util;

import net.minecraft.world.item.Item;
import org.bukkit.Material;

public final class CraftMagicNumbers {
    public static Item getItem(Material material) {
        return Item.byMaterial(material);
    }
}
