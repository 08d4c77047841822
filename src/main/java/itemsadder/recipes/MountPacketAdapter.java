package itemsadder.recipes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import dev.lone.itemsadder.Main;

/**
 * Outgoing mount packets for a renderer's or seat's entity id are cancelled. HIGHEST priority lets
 * MONITOR listeners see the final cancelled state.
 */
class MountPacketAdapter extends PacketAdapter {
    public MountPacketAdapter() {
        super(
                new AdapterParameteters()
                        .plugin(Main.getInstance())
                        .listenerPriority(ListenerPriority.HIGHEST)
                        .types(PacketType.Play.Server.MOUNT)
        );
    }

    @Override
    public void onPacketSending(PacketEvent event) {
        if (event.isCancelled()) return;

        Integer entityId = event.getPacket().getIntegers().read(0);
        if (CustomEntityManager.getInstance().getRendererById(entityId) != null) {
            event.setCancelled(true);
        }
    }
}
