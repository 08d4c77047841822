// Stand-in for the Minecraft server class net.minecraft.network.protocol.game.PacketPlayInEntityAction (the host
// server is not available here): a player starts or stops sneaking, sprinting, ...
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class PacketPlayInEntityAction implements Packet<Object> {
    public enum EnumPlayerAction {
        /**
         * Two actions; the server also has sprinting and more.
         */
        PRESS_SHIFT_KEY, RELEASE_SHIFT_KEY
    }

    private final int id;
    private final EnumPlayerAction action;
    private final int data;

    public PacketPlayInEntityAction(int id, EnumPlayerAction action) {
        this.id = id;
        this.action = action;
        this.data = 0;
    }
}
