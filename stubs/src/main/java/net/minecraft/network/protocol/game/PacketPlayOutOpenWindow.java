// Stand-in for the Minecraft server class net.minecraft.network.protocol.game.PacketPlayOutOpenWindow
// (ClientboundOpenScreenPacket).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.Containers;

public class PacketPlayOutOpenWindow implements Packet<Object> {
    private final int a;
    private final Containers<?> b;
    private final IChatBaseComponent c;

    public PacketPlayOutOpenWindow(int containerId, Containers<?> type, IChatBaseComponent title) {
        this.a = containerId;
        this.b = type;
        this.c = title;
    }
}
