// Stand-in for the Bukkit API interface org.bukkit.entity.Monster.
package org.bukkit.entity;

public interface Monster extends LivingEntity {
}
