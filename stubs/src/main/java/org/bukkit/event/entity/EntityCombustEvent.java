// Stand-in for the Bukkit API class org.bukkit.event.entity.EntityCombustEvent (the host server is not available here).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityCombustEvent extends EntityEvent implements Cancellable {
    public EntityCombustEvent(Entity combustee) {
        super(combustee);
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
