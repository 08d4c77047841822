// Stand-in for the Minecraft server class net.minecraft.network.protocol.game.PacketPlayInSteerVehicle (the host
// server is not available here): the movement keys of a player riding something.
package net.minecraft.network.protocol.game;

/**
 * Not a Packet here, unlike the server class.
 */
public class PacketPlayInSteerVehicle {
    private final float xxa, zza;
    private final boolean isJumping, isShiftKeyDown;

    public PacketPlayInSteerVehicle(float sideways, float forward, boolean jumping, boolean shiftKeyDown) {
        this.xxa = sideways;
        this.zza = forward;
        this.isJumping = jumping;
        this.isShiftKeyDown = shiftKeyDown;
    }
}
