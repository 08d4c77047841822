// Stand-in for the Minecraft server class net.minecraft.world.entity.Display (the host server is not available here):
// a display entity of a world, with an id from the server, a position, a rotation and its data values.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketListenerPlayOut;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.network.syncher.DataWatcherRegistry;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.phys.Vec3D;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.BaseServer;

public abstract class Display {
    /** Position and rotation interpolation duration. */
    public static final DataWatcherObject<Integer> s = new DataWatcherObject<>(10, DataWatcherRegistry.b);
    static final DataWatcherObject<Float> viewRange = new DataWatcherObject<>(17, DataWatcherRegistry.d);

    private final EntityTypes<?> type;
    private final int id;
    private final UUID uuid = UUID.randomUUID();
    private final DataWatcher data = new DataWatcher();
    private double x, y, z;
    private float pitch;

    /**
     * The level is ignored; the server entity keeps it as its level.
     */
    protected Display(EntityTypes<?> type, WorldServer level) {
        this.type = type;
        this.id = ((BaseServer) Bukkit.getServer()).nextEntityId();
    }

    public void a_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void s(float pitch) {
        this.pitch = pitch;
    }

    /** Sets the view range (multiplier of the entity view distance). */
    public void c(float range) {
        data.a(viewRange, range);
    }

    public DataWatcher ap() {
        return data;
    }

    public Packet<PacketListenerPlayOut> dl() {
        // Yaw is always 0: no yaw is kept, unlike the server entity.
        return new PacketPlayOutSpawnEntity(id, uuid, x, y, z, pitch, 0f, type, 0, new Vec3D(0, 0, 0), 0);
    }

    public int al() {
        return id;
    }

    public static class ItemDisplay extends Display {
        public ItemDisplay(EntityTypes<?> type, WorldServer level) {
            super(type, level);
        }
    }
}
