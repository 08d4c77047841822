// Stand-in for WorldGuard's com.sk89q.worldguard.protection.regions.RegionContainer (WorldGuard is not served by any
// registry): the regions of each world.
package com.sk89q.worldguard.protection.regions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionContainer {
    private final Map<String, List<ProtectedRegion>> regions = new HashMap<>();

    public RegionQuery createQuery() {
        return new RegionQuery(this);
    }

    public void set(String world, List<ProtectedRegion> worldRegions) {
        regions.put(world, worldRegions);
    }

    List<ProtectedRegion> regions(String world) {
        return regions.getOrDefault(world, List.of());
    }
}
