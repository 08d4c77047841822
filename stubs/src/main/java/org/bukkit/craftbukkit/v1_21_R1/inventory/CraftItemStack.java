// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_21_R1.inventory.CraftItemStack (the host server is not
// available here); the mirror logic is in BaseItemStack.
package org.bukkit.craftbukkit.v1_21_R1.inventory;

import org.bukkit.craftbukkit.BaseItemStack;
import org.bukkit.inventory.ItemStack;

public final class CraftItemStack extends BaseItemStack {
    private CraftItemStack(net.minecraft.world.item.ItemStack handle) {
        super(handle);
    }

    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack original) {
        return copyToNms(original);
    }

    public static CraftItemStack asCraftMirror(net.minecraft.world.item.ItemStack original) {
        return new CraftItemStack(original);
    }
}
