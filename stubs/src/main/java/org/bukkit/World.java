// Stand-in for the Bukkit API interface org.bukkit.World (the host server is not available here).
package org.bukkit;

import java.util.List;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.block.Block;

public interface World {
    String getName();

    NamespacedKey getKey();

    List<Entity> getEntities();

    List<Player> getPlayers();

    Location getSpawnLocation();

    Item dropItem(Location location, ItemStack item);

    Entity spawnEntity(Location location, EntityType type);

    int getViewDistance();

    Chunk getChunkAt(int x, int z);

    int getHighestBlockYAt(int x, int z, HeightMap heightMap);

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    List<Entity> getNearbyEntities(Location location, double x, double y, double z);

    void playSound(Location location, String sound, SoundCategory category, float volume, float pitch);

    void spawnParticle(Particle particle, Location location, int count);

    void playEffect(Location location, Effect effect, int data);

    boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks, Entity source);
}
