// Stand-in for the Bukkit API class org.bukkit.event.entity.EntityPortalEvent (the host server is not available here).
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityPortalEvent extends EntityEvent implements Cancellable {
    /**
     * Ignores to, unlike Bukkit's getTo.
     */
    public EntityPortalEvent(Entity entity, Location to) {
        super(entity);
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
