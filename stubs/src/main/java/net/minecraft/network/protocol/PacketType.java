// Stand-in for the Minecraft server record net.minecraft.network.protocol.PacketType (the host server is not available
// here): the key of a packet in a phase's packet table.
package net.minecraft.network.protocol;

public record PacketType<T>(EnumProtocolDirection flow, String id) {
}
