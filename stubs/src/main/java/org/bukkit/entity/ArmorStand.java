// Stand-in for the Bukkit API interface org.bukkit.entity.ArmorStand (the host server is not available here).
package org.bukkit.entity;

import org.bukkit.util.BoundingBox;

public interface ArmorStand extends LivingEntity {
    /** Bukkit declares it for every entity; only armour stands are asked for it here. */
    BoundingBox getBoundingBox();
}
