// Stand-in for CraftBukkit's org.bukkit.craftbukkit.CraftWorld, shared by the version packages (the host server
// is not available here): a named world holding its entities.
package org.bukkit.craftbukkit;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.level.WorldServer;
import org.bukkit.Chunk;
import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public abstract class BaseWorld implements World {
    protected final BaseServer server;
    private final String name;
    private final UUID uid;
    final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final WorldServer handle = new WorldServer(this);

    protected BaseWorld(BaseServer server, String name) {
        this.server = server;
        this.name = name;
        this.uid = UUID.nameUUIDFromBytes(("World:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public WorldServer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUID() {
        return uid;
    }

    @Override
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) {
                players.add(player);
            }
        }
        return players;
    }

    @Override
    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        if (item == null) {
            throw new IllegalArgumentException("ItemStack cannot be null");
        }
        Location at = location.clone();
        at.setWorld(this);
        CraftItem entity = new CraftItem(server, at, item);
        entities.add(entity);
        return entity;
    }

    /** Spawns a mob of the type (players and items come from joins and drops). */
    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        Location at = location.clone();
        at.setWorld(this);
        CraftLivingEntity entity = new CraftLivingEntity(server, at, type);
        entities.add(entity);
        return entity;
    }

    @Override
    public Chunk getChunkAt(int x, int z) {
        return new CraftChunk(this, x, z);
    }

    /** The world is flat: its ground is the layer at y 63. */
    @Override
    public int getHighestBlockYAt(int x, int z, HeightMap heightMap) {
        return 63;
    }

    /** In chunks, as the server's view-distance setting. */
    @Override
    public int getViewDistance() {
        return 10;
    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + name + "}";
    }
}
