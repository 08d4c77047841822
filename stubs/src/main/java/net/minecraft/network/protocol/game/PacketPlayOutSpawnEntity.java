// Stand-in for the Minecraft server class net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity (the host
// server is not available here): shows an entity to a client.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.phys.Vec3D;

public class PacketPlayOutSpawnEntity implements Packet<PacketListenerPlayOut> {
    private final int id;
    private final UUID uuid;
    private final EntityTypes<?> type;
    private final double x, y, z;
    private final byte xRot, yRot;
    private final int data;

    public PacketPlayOutSpawnEntity(int id, UUID uuid, double x, double y, double z, float pitch, float yaw,
            EntityTypes<?> type, int data, Vec3D velocity, double headYaw) {
        this.id = id;
        this.uuid = uuid;
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
        // Truncates where the server floors: -1 degree gives 0 here, -1 there.
        this.xRot = (byte) (pitch * 256 / 360);
        this.yRot = (byte) (yaw * 256 / 360);
        this.data = data;
    }
}
