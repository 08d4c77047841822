// Stand-in for WorldEdit's com.sk89q.worldedit.util.Location (WorldEdit is not served by any registry): a point in a
// world, named here by the world's name.
package com.sk89q.worldedit.util;

public record Location(String getWorld, double getX, double getY, double getZ) {
}
