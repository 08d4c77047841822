// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftLivingEntity (the host server is not available here):
// a mob of a given type spawned in a world.
package org.bukkit.craftbukkit;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;

public class CraftLivingEntity extends BaseLivingEntity {
    private final EntityType type;

    public CraftLivingEntity(BaseServer server, Location location, EntityType type) {
        super(server, UUID.randomUUID(), location);
        this.type = type;
    }

    @Override
    public EntityType getType() {
        return type;
    }
}
