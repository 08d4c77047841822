/*
 * Cancels an outgoing packet whenever the module's isShown check holds for the receiving player,
 * first resetting that player's shown flag through RecipeModule.setShown; the packet types come
 * from the parameters given at construction.
 */
package itemsadder.recipes;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketAdapter.AdapterParameteters;
import com.comphenix.protocol.events.PacketEvent;

class BookCancelListener extends PacketAdapter {
    final RecipeModule module;

    BookCancelListener(RecipeModule module, AdapterParameteters parameters) {
        super(parameters);
        this.module = module;
    }

    public void onPacketSending(PacketEvent event) {
        if (this.module.isShown(event.getPlayer())) {
            RecipeModule.setShown(event.getPlayer(), false);
            event.setCancelled(true);
        }
    }
}
