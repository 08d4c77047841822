// Stand-in for the Minecraft server class net.minecraft.server.network.PlayerConnection
// (ServerGamePacketListenerImpl): a packet sent to the player passes through ProtocolLib's listeners.
package net.minecraft.server.network;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.reflect.StructureModifier;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutOpenWindow;
import net.minecraft.network.protocol.game.PacketPlayOutRecipeUpdate;
import net.minecraft.network.protocol.game.PacketPlayOutRecipes;
import org.bukkit.entity.Player;

public class PlayerConnection {
    private final Player player;

    public PlayerConnection(Player player) {
        this.player = player;
    }

    public void b(Packet<?> packet) {
        PacketType type;
        if (packet instanceof PacketPlayOutOpenWindow) {
            type = PacketType.Play.Server.OPEN_WINDOW;
        } else if (packet instanceof PacketPlayOutRecipes) {
            type = PacketType.Play.Server.RECIPES;
        } else if (packet instanceof PacketPlayOutRecipeUpdate) {
            type = PacketType.Play.Server.RECIPE_UPDATE;
        } else {
            throw new IllegalArgumentException("The stand-in cannot send " + packet.getClass().getName());
        }
        ProtocolLibrary.getProtocolManager().sendServerPacket(player, new PacketContainer(type, packet,
                new StructureModifier<>(packet.getClass(), Object.class, false).withTarget(packet)));
    }
}
