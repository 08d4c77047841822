// Stand-in for the Minecraft server interface net.minecraft.network.protocol.Packet.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
