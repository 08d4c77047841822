// Stand-in for the Minecraft server class net.minecraft.network.protocol.game.GameProtocols (the host server is not
// available here): the packet tables of the play phase that ProtocolLib's packet registry reads, holding the packets
// of GamePacketTypes.
package net.minecraft.network.protocol.game;

import java.util.List;
import net.minecraft.network.EnumProtocol;
import net.minecraft.network.ProtocolInfo;
import net.minecraft.network.codec.IdDispatchCodec;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.EnumProtocolDirection;
import net.minecraft.network.protocol.PacketType;

public class GameProtocols {
    public static final ProtocolInfo<Object> SERVERBOUND = table(EnumProtocolDirection.SERVERBOUND,
            GamePacketTypes.SERVERBOUND_INTERACT, GamePacketTypes.SERVERBOUND_PLAYER_COMMAND);
    public static final ProtocolInfo<Object> CLIENTBOUND = table(EnumProtocolDirection.CLIENTBOUND,
            GamePacketTypes.CLIENTBOUND_PLAYER_INFO_UPDATE);

    private static ProtocolInfo<Object> table(EnumProtocolDirection flow, PacketType<?>... types) {
        // Only these packets are in the tables; the server's hold every play packet.
        IdDispatchCodec<Object, Object, Object> codec = new IdDispatchCodec<>(List.of((Object[]) types));
        return new ProtocolInfo<>() {
            @Override
            public EnumProtocol id() {
                return EnumProtocol.PLAY;
            }

            @Override
            public EnumProtocolDirection flow() {
                return flow;
            }

            @Override
            public StreamCodec<?, ?> codec() {
                return codec;
            }
        };
    }
}
