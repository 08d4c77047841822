/*
 * Drops an outgoing packet whenever the handler's isShown check holds for its player, resetting
 * that player's shown flag through setShown before cancelling; VersionedRecipeHandler registers it
 * for AUTO_RECIPE packets.
 */
package itemsadder.recipes;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketAdapter.AdapterParameteters;
import com.comphenix.protocol.events.PacketEvent;

class AutoRecipeCanceller extends PacketAdapter {
    final VersionedRecipeHandler handler;

    AutoRecipeCanceller(VersionedRecipeHandler handler, AdapterParameteters parameters) {
        super(parameters);
        this.handler = handler;
    }

    public void onPacketSending(PacketEvent event) {
        if (this.handler.isShown(event.getPlayer())) {
            VersionedRecipeHandler.setShown(event.getPlayer(), false);
            event.setCancelled(true);
        }

    }
}
