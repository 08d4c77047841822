// Stand-in for WorldGuard's com.sk89q.worldguard.WorldGuard (WorldGuard is not served by any registry): its flags and
// its platform, which holds the regions.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.regions.RegionContainer;

public final class WorldGuard {
    private static WorldGuard instance = new WorldGuard();
    private final FlagRegistry flagRegistry = new FlagRegistry();
    private final RegionContainer regions = new RegionContainer();

    public static WorldGuard getInstance() {
        return instance;
    }

    /** A fresh WorldGuard, as a server start brings (the stand-in server restarts in one JVM). */
    public static void reset() {
        instance = new WorldGuard();
    }

    public FlagRegistry getFlagRegistry() {
        return flagRegistry;
    }

    public WorldGuardPlatform getPlatform() {
        return () -> regions;
    }
}
