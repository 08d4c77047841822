// Stand-in for the Minecraft server class net.minecraft.network.protocol.game.GamePacketTypes (the host server is not
// available here): the keys of the packets whose contents ProtocolLib's wrappers read.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.EnumProtocolDirection;
import net.minecraft.network.protocol.PacketType;

/**
 * Only three keys; the server defines one per play packet.
 */
public class GamePacketTypes {
    public static final PacketType<PacketPlayInUseEntity> SERVERBOUND_INTERACT =
            new PacketType<>(EnumProtocolDirection.SERVERBOUND, "interact");
    public static final PacketType<PacketPlayInEntityAction> SERVERBOUND_PLAYER_COMMAND =
            new PacketType<>(EnumProtocolDirection.SERVERBOUND, "player_command");
    public static final PacketType<ClientboundPlayerInfoUpdatePacket> CLIENTBOUND_PLAYER_INFO_UPDATE =
            new PacketType<>(EnumProtocolDirection.CLIENTBOUND, "player_info_update");
}
