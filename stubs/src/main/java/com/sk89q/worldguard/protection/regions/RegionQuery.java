// Stand-in for WorldGuard's com.sk89q.worldguard.protection.regions.RegionQuery (WorldGuard is not served by any
// registry): flag states at a location from the regions of its world.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;
import java.util.Comparator;
import java.util.List;

public class RegionQuery {
    private final RegionContainer container;

    RegionQuery(RegionContainer container) {
        this.container = container;
    }

    /**
     * The state set by the regions of highest priority at the location that set a flag (DENY over ALLOW), else the
     * flags' default.
     */
    public StateFlag.State queryState(Location location, LocalPlayer player, StateFlag... flags) {
        // The player is ignored here; WorldGuard uses it for each flag's region group.
        List<ProtectedRegion> regions = container.regions(location.getWorld()).stream().filter(r -> r.contains(location))
                .sorted(Comparator.comparingInt(ProtectedRegion::getPriority).reversed()).toList();
        StateFlag.State state = null;
        for (StateFlag flag : flags) {
            StateFlag.State found = regions.stream().map(r -> r.getFlag(flag)).filter(s -> s != null).findFirst()
                    .orElse(flag.getDefault());
            state = state == StateFlag.State.DENY || found == null ? state : found;
        }
        return state;
    }
}
