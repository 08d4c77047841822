// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftEntity (the host server is not available here):
// an entity with an id, a location in a world, metadata per owning plug-in and persistent data.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.EntityEffect;

public abstract class BaseEntity extends BaseSender implements Entity {
    protected final BaseServer server;
    private final int entityId;
    private final UUID uuid;
    Location location;
    private boolean dead;
    private final Map<String, Map<Plugin, MetadataValue>> metadata = new LinkedHashMap<>();
    CraftPersistentDataContainer persistentData = new CraftPersistentDataContainer();

    protected BaseEntity(BaseServer server, UUID uuid, Location location) {
        this.server = server;
        this.entityId = server.nextEntityId();
        this.uuid = uuid;
        this.location = location.clone();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean teleport(Location target) {
        BaseWorld from = (BaseWorld) location.getWorld();
        BaseWorld to = (BaseWorld) target.getWorld();
        if (from != to && !dead) {
            from.entities.remove(this);
            to.entities.add(this);
        }
        location = target.clone();
        return true;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public int getEntityId() {
        return entityId;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        String type = getType().name().replace('_', ' ').toLowerCase(Locale.ROOT);
        return Character.toUpperCase(type.charAt(0)) + type.substring(1);
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public boolean isValid() {
        return !dead;
    }

    @Override
    public void remove() {
        dead = true;
        ((BaseWorld) getWorld()).entities.remove(this);
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change op value as no ServerOperator is set.");
    }

    @Override
    public void setMetadata(String key, MetadataValue value) {
        if (value.getOwningPlugin() == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        metadata.computeIfAbsent(key, k -> new LinkedHashMap<>()).put(value.getOwningPlugin(), value);
    }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        Map<Plugin, MetadataValue> values = metadata.get(key);
        return values == null ? new ArrayList<>() : new ArrayList<>(values.values());
    }

    @Override
    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    @Override
    public void removeMetadata(String key, Plugin owningPlugin) {
        Map<Plugin, MetadataValue> values = metadata.get(key);
        if (values != null) {
            values.remove(owningPlugin);
            if (values.isEmpty()) {
                metadata.remove(key);
            }
        }
    }

    @Override
    public CraftPersistentDataContainer getPersistentDataContainer() {
        return persistentData;
    }

    private boolean glowing;

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().getNearbyEntities(location, x, y, z).stream().filter(e -> e != this).toList();
    }

    @Override
    public boolean isGlowing() {
        return glowing;
    }

    @Override
    public void setGlowing(boolean flag) {
        glowing = flag;
    }

    /** Entity effects are only shown by the clients. */
    @Override
    public void playEffect(EntityEffect type) {
    }
}
