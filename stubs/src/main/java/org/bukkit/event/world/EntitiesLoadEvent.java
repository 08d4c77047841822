// Stand-in for the Bukkit API class org.bukkit.event.world.EntitiesLoadEvent (the host server is not available here).
package org.bukkit.event.world;

import org.bukkit.Chunk;

public class EntitiesLoadEvent extends ChunkEvent {
    public EntitiesLoadEvent(Chunk chunk) {
        super(chunk);
    }
}
