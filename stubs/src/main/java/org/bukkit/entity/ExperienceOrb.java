// Stand-in for the Bukkit API interface org.bukkit.entity.ExperienceOrb.
package org.bukkit.entity;

public interface ExperienceOrb extends Entity {
    void setExperience(int value);
}
