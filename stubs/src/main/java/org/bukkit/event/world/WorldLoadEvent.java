// Stand-in for the Bukkit API class org.bukkit.event.world.WorldLoadEvent (the host server is not available here).
package org.bukkit.event.world;

import org.bukkit.World;

public class WorldLoadEvent extends WorldEvent {
    public WorldLoadEvent(World world) {
        super(world);
    }
}
