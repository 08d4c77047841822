// Stand-in for the Minecraft server class net.minecraft.network.protocol.game.PacketPlayOutSetSlot
// (ClientboundContainerSetSlotPacket): container id, state id, slot and item.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public class PacketPlayOutSetSlot implements Packet<Object> {
    private int a;
    private int b;
    private int c;
    private ItemStack d;
}
