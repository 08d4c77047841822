// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftLivingEntity, shared by the living entities: health,
// potion effects, damage (with its event) and sight through the world's blocks.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public abstract class BaseLivingEntity extends BaseEntity implements LivingEntity {
    private double health = 20;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

    protected BaseLivingEntity(BaseServer server, UUID uuid, Location location) {
        super(server, uuid, location);
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void damage(double amount) {
        damage(amount, null);
    }

    /**
     * Fires the damage event first; unless it is cancelled the health goes down, and at none the entity dies: the
     * death event is fired, a living entity other than a player is removed and the drops fall where it died.
     */
    @Override
    public void damage(double amount, Entity source) {
        EntityDamageEvent event = source == null ? new EntityDamageEvent(this, EntityDamageEvent.DamageCause.CUSTOM, amount)
                : new EntityDamageByEntityEvent(source, this, EntityDamageEvent.DamageCause.ENTITY_ATTACK, amount);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || isDead()) {
            return;
        }
        health = Math.max(0, health - event.getDamage());
        if (health > 0) {
            return;
        }
        // Every death drops one leather, unlike the server, where drops follow the entity's loot
        // table.
        die(source, new ArrayList<>(List.of(new ItemStack(Material.LEATHER))));
    }

    /** The death event with what caused it, then a living entity other than a player is removed and its drops fall. */
    void die(Entity cause, List<ItemStack> drops) {
        DamageSource source = () -> cause;
        server.getPluginManager().callEvent(this instanceof Player p ? new PlayerDeathEvent(p, source, drops)
                : new EntityDeathEvent(this, source, drops));
        if (!(this instanceof Player)) {
            remove();
        }
        drops.forEach(drop -> getWorld().dropItem(getLocation(), drop));
    }

    @Override
    public Location getEyeLocation() {
        // Fixed at 1.62 for every entity and pose, unlike the server, where eye height depends on
        // both.
        return getLocation().add(0, 1.62, 0);
    }

    /** No solid block on the line between the two eyes (or feet, for an entity that is not living). */
    @Override
    public boolean hasLineOfSight(Entity other) {
        Location from = getEyeLocation();
        Location to = other instanceof LivingEntity living ? living.getEyeLocation() : other.getLocation();
        double distance = from.distance(to);
        for (double d = 0; d < distance; d += 0.25) {
            double t = d / distance;
            Location at = new Location(getWorld(), from.getX() + (to.getX() - from.getX()) * t,
                    from.getY() + (to.getY() - from.getY()) * t, from.getZ() + (to.getZ() - from.getZ()) * t);
            if (!getWorld().getBlockAt(at).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    @Override
    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }
}
