// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerInteractEntityEvent (the host server is not available here).
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerInteractEntityEvent extends PlayerEvent implements Cancellable {
    protected final Entity clicked;

    /**
     * Keeps no hand, unlike Bukkit, whose getHand gives HAND for this constructor.
     */
    public PlayerInteractEntityEvent(Player player, Entity clicked) {
        super(player);
        this.clicked = clicked;
    }

    public Entity getRightClicked() {
        return clicked;
    }

    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
