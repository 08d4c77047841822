// Stand-in for the Bukkit API interface org.bukkit.entity.Entity (the host server is not available here).
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;
import org.bukkit.persistence.PersistentDataHolder;
import org.bukkit.util.Vector;
import java.util.List;
import org.bukkit.EntityEffect;

public interface Entity extends Metadatable, CommandSender, PersistentDataHolder {
    Location getLocation();

    boolean teleport(Location location);

    World getWorld();

    int getEntityId();

    UUID getUniqueId();

    EntityType getType();

    boolean isOnGround();

    double getHeight();

    String getCustomName();

    void setCustomName(String name);

    Vector getVelocity();

    void setVelocity(Vector velocity);

    void setRotation(float yaw, float pitch);

    boolean hasGravity();

    void setGravity(boolean gravity);

    Entity getVehicle();

    boolean addPassenger(Entity passenger);

    boolean isDead();

    boolean isValid();

    void remove();

    List<Entity> getNearbyEntities(double x, double y, double z);

    void setGlowing(boolean flag);

    void playEffect(EntityEffect type);
}
