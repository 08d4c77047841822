// Stand-in for the Minecraft server enum net.minecraft.network.protocol.EnumProtocolDirection (the host server is not
// available here): which side a packet travels to.
package net.minecraft.network.protocol;

public enum EnumProtocolDirection {
    SERVERBOUND, CLIENTBOUND
}
