// Stand-in for the Bukkit API interface org.bukkit.World (the host server is not available here).
package org.bukkit;

import java.util.List;
import java.util.UUID;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    UUID getUID();

    List<Entity> getEntities();

    List<Player> getPlayers();

    Location getSpawnLocation();

    Item dropItem(Location location, ItemStack item);

    Entity spawnEntity(Location location, EntityType type);

    int getViewDistance();

    Chunk getChunkAt(int x, int z);

    int getHighestBlockYAt(int x, int z, HeightMap heightMap);
}
