// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftMonster: a hostile living entity.
package org.bukkit.craftbukkit;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;

public class CraftMonster extends CraftLivingEntity implements Monster {
    public CraftMonster(BaseServer server, Location location, EntityType type) {
        super(server, location, type);
    }
}
