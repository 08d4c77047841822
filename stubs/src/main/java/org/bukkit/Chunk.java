// Stand-in for the Bukkit API interface org.bukkit.Chunk (the host server is not available here).
package org.bukkit;

import org.bukkit.entity.Entity;

public interface Chunk {
    int getX();

    int getZ();

    World getWorld();

    Entity[] getEntities();

    boolean isLoaded();
}
