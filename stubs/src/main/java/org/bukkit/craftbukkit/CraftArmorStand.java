// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftArmorStand (the host server is not available here):
// an armour stand, a living entity without AI that others can ride.
package org.bukkit.craftbukkit;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

public class CraftArmorStand extends BaseLivingEntity implements ArmorStand {
    public CraftArmorStand(BaseServer server, Location location) {
        super(server, UUID.randomUUID(), location);
    }

    @Override
    public EntityType getType() {
        return EntityType.ARMOR_STAND;
    }
}
