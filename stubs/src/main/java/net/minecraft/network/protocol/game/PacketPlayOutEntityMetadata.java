// Stand-in for the Minecraft server class net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata (the host
// server is not available here): changed data values of an entity.
package net.minecraft.network.protocol.game;

import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;

public class PacketPlayOutEntityMetadata implements Packet<PacketListenerPlayOut> {
    private final int id;
    private final List<DataWatcher.c<?>> packedItems;

    public PacketPlayOutEntityMetadata(int id, List<DataWatcher.c<?>> packedItems) {
        this.id = id;
        this.packedItems = List.copyOf(packedItems);
    }
}
