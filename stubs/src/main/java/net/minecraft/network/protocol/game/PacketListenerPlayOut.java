// Stand-in for the Minecraft server interface net.minecraft.network.protocol.game.PacketListenerPlayOut (the host
// server is not available here): the client side of the play packets.
package net.minecraft.network.protocol.game;

/**
 * Empty, unlike the server's handler interface.
 */
public interface PacketListenerPlayOut {
}
