// Stand-in for the Minecraft server enum net.minecraft.network.EnumProtocol (the host server is not available here):
// the connection phases, which ProtocolLib's packet registry looks up when it starts.
package net.minecraft.network;

public enum EnumProtocol {
    HANDSHAKING, PLAY, STATUS, LOGIN, CONFIGURATION
}
