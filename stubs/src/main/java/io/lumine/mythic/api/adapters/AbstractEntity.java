// Stand-in for MythicMobs' io.lumine.mythic.api.adapters.AbstractEntity (MythicMobs is not served by any registry): an entity as MythicMobs sees it.
package io.lumine.mythic.api.adapters;

import org.bukkit.entity.Entity;

public interface AbstractEntity {
    Entity getBukkitEntity();
}
