// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftEntity (the host server is not available here):
// an entity with an id, a location in a world, metadata per owning plug-in and persistent data, a custom name,
// gravity, and the vehicle it rides and the passengers it carries.
package org.bukkit.craftbukkit;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.HeightMap;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.entity.EntityPortalExitEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.util.Vector;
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
    private Vector velocity = new Vector();
    private String customName;
    private boolean gravity = true;
    private BaseEntity vehicle;
    private final List<BaseEntity> passengers = new CopyOnWriteArrayList<>();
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
        // The passengers ride along.
        passengers.forEach(BaseEntity::seat);
        // This stub always returns true and carries the passengers along. CraftBukkit returns
        // false for an entity that carries passengers or has been removed, and dismounts it before
        // moving.
        return true;
    }

    /** Puts a passenger on its vehicle, facing as it did. */
    private void seat() {
        Location at = vehicle.location.clone();
        at.setYaw(location.getYaw());
        at.setPitch(location.getPitch());
        location = at;
    }

    /**
     * The entity steps into a portal that leads to the location: the portal event (a player's own for a player),
     * then, unless it is cancelled, the move and, for other entities, the exit event.
     */
    public boolean usePortal(Location to) {
        if (this instanceof Player player) {
            PlayerPortalEvent event = new PlayerPortalEvent(player, getLocation(), to);
            server.getPluginManager().callEvent(event);
            return !event.isCancelled() && teleport(to);
        }
        EntityPortalEvent event = new EntityPortalEvent(this, to);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled())
            return false;
        teleport(to);
        server.getPluginManager().callEvent(new EntityPortalExitEvent(this, to));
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
        // This ignores the custom name, which the server's entity name returns when one is set.
        String type = getType().name().replace('_', ' ').toLowerCase(Locale.ROOT);
        return Character.toUpperCase(type.charAt(0)) + type.substring(1);
    }

    /** On the flat ground of the world (see BaseWorld). */
    @Override
    public boolean isOnGround() {
        return location.getY() <= location.getWorld().getHighestBlockYAt(location.getBlockX(), location.getBlockZ(),
                HeightMap.MOTION_BLOCKING) + 1;
    }

    /** The height of the entity's type, as the server's entity types have it. */
    @Override
    public double getHeight() {
        return switch (getType()) {
            case PLAYER -> 1.8;
            case ARMOR_STAND -> 1.975;
            case PIG -> 0.9;
            case COW -> 1.4;
            case SHULKER -> 1;
            case ITEM -> 0.25;
            case EXPERIENCE_ORB, ITEM_FRAME -> 0.5;
            case ITEM_DISPLAY -> 0;
            case ZOMBIE -> 1.95;
            case SKELETON -> 1.99;
        };
    }

    /** At 1.62 blocks above the feet, as a player's or a zombie's. */
    public Location getEyeLocation() {
        return location.clone().add(0, 1.62, 0);
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public Vector getVelocity() {
        return velocity.clone();
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    /** One tick of motion: the entity moves by its velocity, which then slows down (no collisions). */
    void move() {
        if (velocity.length() < 1e-3 || dead)
            return;
        location.add(velocity);
        velocity.multiply(0.5);
    }

    @Override
    public void setRotation(float yaw, float pitch) {
        location.setYaw(yaw);
        location.setPitch(pitch);
    }

    /**
     * Daylight sets an undead mob on fire: the combust event is fired first, and a cancelled one
     * leaves it unburnt.
     */
    public boolean burnInDaylight() {
        EntityCombustEvent event = new EntityCombustEvent(this);
        server.getPluginManager().callEvent(event);
        return !event.isCancelled();
    }

    @Override
    public boolean hasGravity() {
        return gravity;
    }

    @Override
    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    @Override
    public Entity getVehicle() {
        return vehicle;
    }

    /** The passenger gets off what it rides and on this entity, where it is placed. */
    @Override
    public boolean addPassenger(Entity passenger) {
        BaseEntity rider = (BaseEntity) passenger;
        if (rider.vehicle != null)
            rider.vehicle.passengers.remove(rider);
        rider.vehicle = this;
        passengers.add(rider);
        rider.seat();
        // This stub always returns true and fires no mount event. CraftBukkit rejects an entity
        // riding itself and fires the cancellable EntityMountEvent, returning false when it is
        // cancelled.
        return true;
    }

    /** Mobs have AI (nothing here turns it off); players and armour stands have none, as on a server. */
    public boolean hasAI() {
        return this instanceof CraftLivingEntity && !(this instanceof CraftArmorStand);
    }

    /** A fist blow: one point of damage. */
    public void attack(Entity target) {
        ((LivingEntity) target).damage(1, this);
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
        // Its passengers get off, and it gets off its vehicle.
        passengers.forEach(p -> p.vehicle = null);
        passengers.clear();
        if (vehicle != null)
            vehicle.passengers.remove(this);
        vehicle = null;
        ((BaseWorld) getWorld()).entities.remove(this);
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public void setMetadata(String key, MetadataValue value) {
        if (value.getOwningPlugin() == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        metadata.computeIfAbsent(key, k -> new LinkedHashMap<>()).put(value.getOwningPlugin(), value);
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
    public void setGlowing(boolean flag) {
        glowing = flag;
    }

    /** Entity effects are only shown by the clients. */
    @Override
    public void playEffect(EntityEffect type) {
    }
}
