// Stand-in for WorldGuard's com.sk89q.worldguard.internal.platform.WorldGuardPlatform (WorldGuard is not served by any
// registry).
package com.sk89q.worldguard.internal.platform;

import com.sk89q.worldguard.protection.regions.RegionContainer;

public interface WorldGuardPlatform {
    RegionContainer getRegionContainer();
}
