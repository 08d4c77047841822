// Stand-in for the Bukkit API interface org.bukkit.entity.LivingEntity (the host server is not available here).
package org.bukkit.entity;
import java.util.Collection;
import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
    double getHealth();

    void setHealth(double health);

    void damage(double amount);

    void damage(double amount, Entity source);

    Location getEyeLocation();

    boolean hasLineOfSight(Entity other);

    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    PotionEffect getPotionEffect(PotionEffectType type);

    Collection<PotionEffect> getActivePotionEffects();
}
