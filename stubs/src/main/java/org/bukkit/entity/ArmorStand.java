// Stand-in for the Bukkit API interface org.bukkit.entity.ArmorStand (the host server is not available here).
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
}
