// Stand-in for the Bukkit API class org.bukkit.event.world.WorldSaveEvent.
package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.Event;

/**
 * The world is dropped; Bukkit's WorldSaveEvent extends WorldEvent and keeps it.
 */
public class WorldSaveEvent extends Event {
    public WorldSaveEvent(World world) {
    }
}
