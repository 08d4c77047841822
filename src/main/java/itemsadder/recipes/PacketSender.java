package itemsadder.recipes;

import com.comphenix.protocol.ProtocolLibrary;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.server.level.EntityPlayer;

import org.bukkit.entity.Player;

/**
 * The plug-in's packets to players: hand-written packet buffers and server packets sent on the
 * player's connection.
 */
public class PacketSender {
    /**
     * Both are created with the class; the static methods and the instance share one NmsSender.
     */
    private static final PacketSender instance = new PacketSender();
    private static final NmsSender nmsSender = new NmsSender();

    public static PacketSender getInstance() {
        return instance;
    }

    /**
     * The buffer holds the packet id (one byte) and then its fields.
     */
    public static void sendRaw(Player player, PacketDataSerializer buffer) {
        // The id is one signed byte, so it must be 0 to 127; 0x70, 112, fits.
        int id = buffer.readByte();
        byte[] fields = new byte[buffer.readableBytes()];
        // The buffer is consumed: its reader index is left past everything read.
        buffer.readBytes(fields);
        ProtocolLibrary.getProtocolManager().sendWirePacket(player, id, fields);
    }

    public static NmsSender getNmsSender() {
        return nmsSender;
    }

    public void destroyEntities(Player target, int[] entityIds) {
        nmsSender.sendPacket(target, new PacketPlayOutEntityDestroy(entityIds));
    }

    /**
     * Sends server packets on the player's connection (the CraftPlayer class is version-specific, so
     * its handle is reached by name).
     */
    public static class NmsSender {
        public void sendPacket(Player player, Packet<?> packet) {
            // The handle is reached by reflection on every call.
            try {
                ((EntityPlayer) player.getClass().getMethod("getHandle").invoke(player)).c.b(packet);
            } catch (ReflectiveOperationException e) {
                // A failed reflective call is rethrown unchecked with the player's name.
                throw new IllegalStateException("Cannot reach the connection of " + player.getName(), e);
            }
        }
    }
}
