// Stand-in for MythicMobs' io.lumine.mythic.bukkit.BukkitAdapter (MythicMobs is not served by any registry): converts between Bukkit and MythicMobs
// entities.
package io.lumine.mythic.bukkit;

import io.lumine.mythic.api.adapters.AbstractEntity;
import org.bukkit.entity.Entity;

public final class BukkitAdapter {
    private BukkitAdapter() {
    }

    public static Entity adapt(AbstractEntity entity) {
        return entity.getBukkitEntity();
    }

    public static AbstractEntity adapt(Entity entity) {
        return () -> entity;
    }
}
