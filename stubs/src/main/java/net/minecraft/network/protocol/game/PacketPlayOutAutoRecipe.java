// Stand-in for the Minecraft server class net.minecraft.network.protocol.game.PacketPlayOutAutoRecipe
// (ClientboundPlaceGhostRecipePacket): the ghost recipe shown in a container.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.MinecraftKey;

public class PacketPlayOutAutoRecipe implements Packet<Object> {
    private int a;
    private MinecraftKey b;
}
