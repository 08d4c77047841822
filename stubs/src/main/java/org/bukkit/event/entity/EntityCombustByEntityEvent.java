// Stand-in for the Bukkit API class org.bukkit.event.entity.EntityCombustByEntityEvent (the host server is not available here).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityCombustByEntityEvent extends EntityCombustEvent {
    public EntityCombustByEntityEvent(Entity combustee) {
        super(combustee);
    }

}
