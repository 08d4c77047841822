// Stand-in for the Bukkit API class org.bukkit.event.entity.EntityDamageEvent (the host server is not available here).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
    /**
     * Only eight causes exist here; Bukkit's DamageCause has many more, such as DROWNING and VOID.
     */
    public enum DamageCause {
        ENTITY_ATTACK, SUFFOCATION, FIRE, FIRE_TICK, HOT_FLOOR, LAVA, FALL, CUSTOM
    }

    private final DamageCause cause;
    private double damage;

    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        super(damagee);
        this.cause = cause;
        this.damage = damage;
    }

    public DamageCause getCause() {
        return cause;
    }

    public double getDamage() {
        return damage;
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
