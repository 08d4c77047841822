// Stand-in for the Bukkit API interface org.bukkit.damage.DamageSource (the host server is not available here).
package org.bukkit.damage;

import org.bukkit.entity.Entity;

public interface DamageSource {
    /** The entity that caused the damage; null for none. */
    Entity getCausingEntity();
}
