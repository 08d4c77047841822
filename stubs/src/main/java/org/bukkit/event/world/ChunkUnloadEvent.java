// Stand-in for the Bukkit API class org.bukkit.event.world.ChunkUnloadEvent (the host server is not available here).
package org.bukkit.event.world;

import org.bukkit.Chunk;

public class ChunkUnloadEvent extends ChunkEvent {
    public ChunkUnloadEvent(Chunk chunk) {
        super(chunk);
    }
}
