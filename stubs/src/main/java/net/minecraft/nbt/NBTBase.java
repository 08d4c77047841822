// Stand-in for the Minecraft server interface net.minecraft.nbt.NBTBase (Tag).
package net.minecraft.nbt;

public interface NBTBase {
}
