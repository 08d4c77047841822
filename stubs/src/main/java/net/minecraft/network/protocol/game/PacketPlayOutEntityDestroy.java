// Stand-in for the Minecraft server class net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy (the host
// server is not available here): removes entities from a client.
package net.minecraft.network.protocol.game;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import net.minecraft.network.protocol.Packet;

public class PacketPlayOutEntityDestroy implements Packet<PacketListenerPlayOut> {
    private final IntList entityIds;

    public PacketPlayOutEntityDestroy(int... entityIds) {
        this.entityIds = new IntArrayList(entityIds);
    }
}
