// Stand-in for the Minecraft server class net.minecraft.world.level.block.Block: ProtocolLib looks it up when it
// builds packet containers.
package net.minecraft.world.level.block;

public class Block {
}
