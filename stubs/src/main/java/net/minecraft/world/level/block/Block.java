// Stand-in for the Minecraft server class net.minecraft.world.level.block.Block (the host server is not available
// here): ProtocolLib's structure modifiers look this class up when they start.
package net.minecraft.world.level.block;

public class Block {
}
