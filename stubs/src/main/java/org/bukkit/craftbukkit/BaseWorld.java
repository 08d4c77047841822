// Stand-in for CraftBukkit's org.bukkit.craftbukkit.CraftWorld, shared by the version packages (the host server
// is not available here): a named world holding its entities.
package org.bukkit.craftbukkit;

import net.minecraft.server.level.WorldServer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Chunk;
import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.SoundCategory;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;

public abstract class BaseWorld implements World {
    protected final BaseServer server;
    private final String name;
    final List<Entity> entities = new CopyOnWriteArrayList<>();
    final Map<List<Integer>, Material> blocks = new ConcurrentHashMap<>();
    /** The furnaces of the world's furnace blocks, by position. */
    final Map<List<Integer>, BaseFurnace> furnaces = new ConcurrentHashMap<>();
    private final WorldServer handle = new WorldServer(this);

    protected BaseWorld(BaseServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public WorldServer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The world's key for vanilla commands: its name under minecraft, as a world created by name is keyed. */
    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name.toLowerCase(Locale.ROOT));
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
        // The spawn is always (0.5, 64, 0.5) in this stub; CraftBukkit returns the world's stored
        // spawn point.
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
    public Chunk getChunkAt(int x, int z) {
        return new CraftChunk(this, x, z);
    }

    /** The world is flat: its ground is the layer at y 63, below the blocks set above it. */
    @Override
    public int getHighestBlockYAt(int x, int z, HeightMap heightMap) {
        // The heightMap argument is ignored here, while CraftBukkit picks the column's top block
        // by that height map.
        return blocks.keySet().stream().filter(pos -> pos.get(0) == x && pos.get(2) == z)
                .mapToInt(pos -> pos.get(1)).reduce(63, Math::max);
    }

    /** In chunks, as the server's view-distance setting. */
    @Override
    public int getViewDistance() {
        // Always 10 in this stub; CraftBukkit reads the world's configured view distance.
        return 10;
    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + name + "}";
    }

    /** Blocks nobody set are air. */
    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        Location at = location.clone();
        at.setWorld(this);
        BaseEntity entity = switch (type) {
            case EXPERIENCE_ORB -> new CraftExperienceOrb(server, at);
            case ZOMBIE, SKELETON, SHULKER -> new CraftMonster(server, at, type);
            case ARMOR_STAND -> new CraftArmorStand(server, at);
            default -> new CraftLivingEntity(server, at, type);
        };
        entities.add(entity);
        return entity;
    }

    @Override
    public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return entities.stream().filter(e -> Math.abs(e.getLocation().getX() - location.getX()) <= x
                && Math.abs(e.getLocation().getY() - location.getY()) <= y
                && Math.abs(e.getLocation().getZ() - location.getZ()) <= z).toList();
    }

    /** Heard by the players within 16 blocks times the volume (at least 1). */
    @Override
    public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) {
        for (Player player : getPlayers()) {
            if (player.getLocation().distance(location) <= 16 * Math.max(1, volume)) {
                player.playSound(location, sound, category, volume, pitch);
            }
        }
    }

    /** Sent to the players within 32 blocks. */
    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        for (Player player : getPlayers()) {
            if (player.getLocation().distance(location) <= 32) {
                player.spawnParticle(particle, location, count);
            }
        }
    }

    /** Only clients show effects. */
    @Override
    public void playEffect(Location location, Effect effect, int data) {
    }

    /** Vanilla damage to the living entities within twice the power; blocks within the power go. No fire. */
    @Override
    public boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks, Entity source) {
        // setFire is ignored, so no fire is ever placed; CraftBukkit honours it.
        for (Entity entity : getNearbyEntities(location, 2 * power, 2 * power, 2 * power)) {
            double impact = 1 - entity.getLocation().distance(location) / (2 * power);
            if (entity instanceof LivingEntity living && impact > 0) {
                living.damage((int) ((impact * impact + impact) / 2 * 7 * 2 * power + 1), source);
            }
        }
        int r = (int) power;
        for (int x = -r; breakBlocks && x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    if (x * x + y * y + z * z <= power * power) {
                        getBlockAt(location.getBlockX() + x, location.getBlockY() + y, location.getBlockZ() + z).setType(Material.AIR);
                    }
                }
            }
        }
        return true;
    }
}
