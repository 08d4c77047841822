// Stand-in for the Bukkit API interface org.bukkit.entity.Player (the host server is not available here).
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.SoundCategory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public interface Player extends HumanEntity, OfflinePlayer {
    String getDisplayName();

    int getPing();

    boolean isSneaking();

    void setSneaking(boolean sneak);

    void chat(String msg);

    void sendActionBar(String message);
    void updateInventory();

    void playSound(Location location, String sound, SoundCategory category, float volume, float pitch);

    void stopSound(String sound);

    void sendEquipmentChange(LivingEntity entity, EquipmentSlot slot, ItemStack item);

    void spawnParticle(Particle particle, Location location, int count);
}
