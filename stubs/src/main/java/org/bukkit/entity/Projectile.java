// Stand-in for the Bukkit API interface org.bukkit.entity.Projectile.
package org.bukkit.entity;

public interface Projectile extends Entity {
}
