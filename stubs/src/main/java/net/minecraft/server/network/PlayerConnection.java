// Stand-in for the Minecraft server class net.minecraft.server.network.PlayerConnection (the host server is not
// available here): sends a packet to the player through ProtocolLib's packet listeners, as the network pipeline does.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import org.bukkit.craftbukkit.StandInProtocolManager;
import org.bukkit.entity.Player;

public class PlayerConnection {
    private final Player player;

    public PlayerConnection(Player player) {
        this.player = player;
    }

    public void b(Packet<?> packet) {
        StandInProtocolManager.sendNms(player, packet);
    }
}
