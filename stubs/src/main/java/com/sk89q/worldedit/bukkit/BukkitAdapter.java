// Stand-in for WorldEdit's com.sk89q.worldedit.bukkit.BukkitAdapter (WorldEdit is not served by any registry).
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.util.Location;

public final class BukkitAdapter {
    private BukkitAdapter() {
    }

    public static Location adapt(org.bukkit.Location location) {
        return new Location(location.getWorld().getName(), location.getX(), location.getY(), location.getZ());
    }
}
