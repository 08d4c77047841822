// Stand-in for the Bukkit API class org.bukkit.event.hanging.HangingBreakByEntityEvent.
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Hanging;
import org.bukkit.event.Event;

/**
 * Not cancellable here; Bukkit's extends the cancellable HangingBreakEvent.
 */
public class HangingBreakByEntityEvent extends Event {
    private final Hanging hanging;
    private final Entity remover;

    public HangingBreakByEntityEvent(Hanging hanging, Entity remover) {
        this.hanging = hanging;
        this.remover = remover;
    }

    public Hanging getEntity() {
        return hanging;
    }

    public Entity getRemover() {
        return remover;
    }
}
