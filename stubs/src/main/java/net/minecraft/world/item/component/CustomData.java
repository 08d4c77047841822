// Stand-in for the Minecraft server class net.minecraft.world.item.component.CustomData.
package net.minecraft.world.item.component;

import net.minecraft.nbt.NBTTagCompound;

public record CustomData(NBTTagCompound tag) {
    /** The tag itself, not a copy. */
    public NBTTagCompound d() {
        return tag;
    }
}
