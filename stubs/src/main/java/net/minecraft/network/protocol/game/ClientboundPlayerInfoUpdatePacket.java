// Stand-in for the Minecraft server class net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket (the
// host server is not available here): an update of the player list, whose actions ProtocolLib's enum wrappers look up.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundPlayerInfoUpdatePacket implements Packet<PacketListenerPlayOut> {
    public enum Action {
        ADD_PLAYER, INITIALIZE_CHAT, UPDATE_GAME_MODE, UPDATE_LISTED, UPDATE_LATENCY, UPDATE_DISPLAY_NAME
    }

    /**
     * One action; the server packet holds an EnumSet and entries.
     */
    private Action action;
}
