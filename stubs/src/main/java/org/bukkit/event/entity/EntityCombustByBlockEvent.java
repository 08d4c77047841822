// Stand-in for the Bukkit API class org.bukkit.event.entity.EntityCombustByBlockEvent (the host server is not available here).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityCombustByBlockEvent extends EntityCombustEvent {
    public EntityCombustByBlockEvent(Entity combustee) {
        super(combustee);
    }

}
