// Stand-in for the Minecraft server class net.minecraft.network.PacketDataSerializer (FriendlyByteBuf): a netty buffer
// over another one (only its constructor is used so far).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class PacketDataSerializer extends DuplicatedByteBuf {
    public PacketDataSerializer(ByteBuf buffer) {
        super(buffer);
    }
}
