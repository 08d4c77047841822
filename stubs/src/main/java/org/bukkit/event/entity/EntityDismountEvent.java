// Stand-in for the Bukkit API class org.bukkit.event.entity.EntityDismountEvent (the host server is not available here).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDismountEvent extends EntityEvent implements Cancellable {
    /**
     * Drops dismounted, which Bukkit's getDismounted returns.
     */
    public EntityDismountEvent(Entity what, Entity dismounted) {
        super(what);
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
