// Stand-in for WorldGuard's com.sk89q.worldguard.protection.regions.ProtectedRegion (WorldGuard is not served by any
// registry): a cuboid region with a priority and the states of its flags.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.flags.StateFlag;
import java.util.Map;
import org.bukkit.util.Vector;

public record ProtectedRegion(String getId, Vector min, Vector max, int getPriority, Map<StateFlag, StateFlag.State> flags) {
    public boolean contains(Location at) {
        return at.getX() >= min.getX() && at.getX() < max.getX() + 1 && at.getY() >= min.getY()
                && at.getY() < max.getY() + 1 && at.getZ() >= min.getZ() && at.getZ() < max.getZ() + 1;
    }

    public StateFlag.State getFlag(StateFlag flag) {
        return flags.get(flag);
    }
}
