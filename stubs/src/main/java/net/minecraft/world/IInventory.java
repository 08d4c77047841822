// Stand-in for the Minecraft server interface net.minecraft.world.IInventory (Container).
package net.minecraft.world;

public interface IInventory {
}
