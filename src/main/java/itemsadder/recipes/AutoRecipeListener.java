/*
 * Handles outgoing auto-recipe packets. When the owner reports the packet's player as shown, it
 * clears that player's flag and cancels the packet. Each time the flag is set, exactly one packet
 * is dropped, and every other packet passes through unchanged.
 */
package itemsadder.recipes;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

class AutoRecipeListener extends PacketAdapter {
    final RecipeModifier            owner;

    AutoRecipeListener(final RecipeModifier owner, final PacketAdapter.AdapterParameteters params) {
        super(params);
        this.owner = owner;
    }

    @Override
    public void onPacketSending(final PacketEvent event) {
        // Players without the flag keep the packet as it is; only a set flag leads to the reset
        // and the cancel below.
        if (!owner.isShown(event.getPlayer())) {
            return;
        }
        RecipeModifier.setShown(event.getPlayer(), false);
        event.setCancelled(true);
    }
}
