// Stand-in for the Bukkit API class org.bukkit.event.inventory.InventoryInteractEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryInteractEvent extends InventoryEvent implements Cancellable {
    private boolean cancelled;

    public InventoryInteractEvent(InventoryView transaction) {
        super(transaction);
    }

    public HumanEntity getWhoClicked() {
        return getView().getPlayer();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * A plain flag; Bukkit keeps cancellation as the event result, DENY or DEFAULT.
     */
    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
