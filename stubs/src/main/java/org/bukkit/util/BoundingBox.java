// Stand-in for the Bukkit API class org.bukkit.util.BoundingBox (the host server is not available here): the
// axis-aligned box between two corners.
package org.bukkit.util;

public class BoundingBox {
    private final Vector min;
    private final Vector max;

    public BoundingBox(double x1, double y1, double z1, double x2, double y2, double z2) {
        min = new Vector(Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2));
        max = new Vector(Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2));
    }

    public Vector getMin() {
        return min.clone();
    }

    public Vector getMax() {
        return max.clone();
    }
}
