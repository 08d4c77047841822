// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerDropItemEvent (the host server is not available here).
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerDropItemEvent extends PlayerEvent implements Cancellable {
    /**
     * The drop is ignored; Bukkit returns it from getItemDrop.
     */
    public PlayerDropItemEvent(Player player, Item drop) {
        super(player);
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
