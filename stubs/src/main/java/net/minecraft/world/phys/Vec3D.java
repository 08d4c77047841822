// Stand-in for the Minecraft server class net.minecraft.world.phys.Vec3D (the host server is not available here).
package net.minecraft.world.phys;

public class Vec3D {
    public final double c, d, e;

    public Vec3D(double x, double y, double z) {
        this.c = x;
        this.d = y;
        this.e = z;
    }
}
