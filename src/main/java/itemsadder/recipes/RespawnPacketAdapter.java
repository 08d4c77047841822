/*
 * Watches outgoing respawn packets at HIGHEST priority and ends the receiving player's emote,
 * unless a listener that ran earlier has already cancelled the packet.
 */
package itemsadder.recipes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import dev.lone.itemsadder.Main;

/**
 * The player's emote stops whenever a respawn packet is sent to them.
 */
class RespawnPacketAdapter extends PacketAdapter {
    public RespawnPacketAdapter() {
        super(
                new AdapterParameteters()
                        .plugin(Main.getInstance())
                        .listenerPriority(ListenerPriority.HIGHEST)
                        .types(PacketType.Play.Server.RESPAWN)
        );
    }

    @Override
    public void onPacketSending(PacketEvent event) {
        // A cancelled packet never reaches the player, so it leaves the emote running.
        if (event.isCancelled()) return;

        // stopEmote is called directly inside onPacketSending, with no SchedulerUtil.runSync step.
        CustomEntityManager.getInstance().stopEmote(event.getPlayer());
    }
}
