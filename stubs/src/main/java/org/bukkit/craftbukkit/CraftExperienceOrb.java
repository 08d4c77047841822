// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftExperienceOrb.
package org.bukkit.craftbukkit;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;

public class CraftExperienceOrb extends BaseEntity implements ExperienceOrb {
    private int experience;

    public CraftExperienceOrb(BaseServer server, Location location) {
        super(server, UUID.randomUUID(), location);
    }

    @Override
    public void setExperience(int value) {
        // Only stored; CraftBukkit sets it on the server's orb entity.
        experience = value;
    }

    @Override
    public EntityType getType() {
        return EntityType.EXPERIENCE_ORB;
    }
}
