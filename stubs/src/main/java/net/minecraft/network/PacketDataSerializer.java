// Stand-in for the Minecraft server class net.minecraft.network.PacketDataSerializer (the host server is not
// available here): a netty buffer with the packet field writers the plug-in calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class PacketDataSerializer extends DuplicatedByteBuf {
    public PacketDataSerializer(ByteBuf source) {
        super(source);
    }

    public PacketDataSerializer k(int value) {
        writeByte(value);
        return this;
    }

    /** Writes a VarInt. */
    public PacketDataSerializer c(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public PacketDataSerializer a(double value) {
        writeDouble(value);
        return this;
    }

    public PacketDataSerializer a(boolean value) {
        writeBoolean(value);
        return this;
    }
}
