package itemsadder.recipes;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.entity.Player;

/** The plug-in's ProtocolLib packet listeners and the packets it sends. */
public class PacketHooks {

    public static void register(PacketAdapter adapter) {
        ProtocolLibrary.getProtocolManager().addPacketListener(adapter);
    }

    /** A null adapter is ignored. */
    public static void unregister(PacketAdapter adapter) {
        if (adapter != null)
            ProtocolLibrary.getProtocolManager().removePacketListener(adapter);
    }

    /**
     * True when the USE_ENTITY packet is an attack (not an interaction).
     */
    public static boolean isAttack(PacketEvent event) {
        // Reads the first entity-use action field, so only USE_ENTITY packets can be passed.
        return event.getPacket().getEnumEntityUseActions().read(0).getAction() == EnumWrappers.EntityUseAction.ATTACK;
    }

    /** @param filters whether the packet passes the packet listeners before it is sent */
    public static void sendPacket(Player player, PacketContainer packet, boolean filters) {
        // With filters false the packet skips the packet listeners, this plug-in's own included.
        ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet, filters);
    }
}
