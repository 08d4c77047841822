// Stand-in for CraftBukkit's org.bukkit.craftbukkit.CraftChunk (the host server is not available here): a 16x16
// column of a world and the entities in it.
package org.bukkit.craftbukkit;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Entity;

public record CraftChunk(World getWorld, int getX, int getZ) implements Chunk {
    /** A chunk of a world the server still holds. */
    @Override
    public boolean isLoaded() {
        // Any chunk of a listed world counts as loaded, unlike CraftBukkit.
        return Bukkit.getWorlds().contains(getWorld);
    }

    @Override
    public Entity[] getEntities() {
        return getWorld.getEntities().stream().filter(e -> e.getLocation().getBlockX() >> 4 == getX
                && e.getLocation().getBlockZ() >> 4 == getZ).toArray(Entity[]::new);
    }
}
