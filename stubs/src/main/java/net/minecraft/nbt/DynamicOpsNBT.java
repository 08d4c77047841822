// Stand-in for the Minecraft server class net.minecraft.nbt.DynamicOpsNBT (NbtOps).
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

public class DynamicOpsNBT implements DynamicOps<NBTBase> {
    public static final DynamicOpsNBT a = new DynamicOpsNBT();
}
