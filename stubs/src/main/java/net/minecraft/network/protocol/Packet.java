// Stand-in for the Minecraft server interface net.minecraft.network.protocol.Packet (the host server is not available
// here): a packet the server sends to a client.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
