// Stand-in for the Bukkit API interface org.bukkit.entity.LivingEntity (the host server is not available here).
package org.bukkit.entity;
import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
    Location getEyeLocation();

    boolean hasAI();

    void damage(double amount, Entity source);

    void attack(Entity target);

    double getHealth();

    void damage(double amount);

    boolean hasLineOfSight(Entity other);

    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    PotionEffect getPotionEffect(PotionEffectType type);
}
