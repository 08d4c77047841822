// Stand-in for the Bukkit API class org.bukkit.event.world.EntitiesLoadEvent (the host server is not available here).
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.HandlerList;

public class EntitiesLoadEvent extends ChunkEvent {
    public EntitiesLoadEvent(Chunk chunk) {
        super(chunk);
    }

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
