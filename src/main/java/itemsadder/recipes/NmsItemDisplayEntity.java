/*
 * Version-bound item display that exists only as packets. The constructor builds a server-side
 * Display.ItemDisplay in the location's world, lifted by ITEM_Y_OFFSET, and configures it without
 * adding it to the world. spawnFor sends a spawn packet and a metadata packet to active viewers,
 * and destroyFor sends a destroy packet to all viewers. moveFor writes teleport packets by hand
 * into a byte buffer and sends them only to viewers that are both active and sendable.
 */
package itemsadder.recipes;

import io.netty.buffer.Unpooled;

import java.util.List;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityTypes;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R4.CraftWorld;
import org.bukkit.entity.Player;

@NmsImplementation(type = ItemDisplayEntity.class, version = Version.v1_20_6)
public class NmsItemDisplayEntity extends ItemDisplayEntity {

    @SuppressWarnings("FieldCanBeLocal")
    private final Display.ItemDisplay itemDisplay;

    public NmsItemDisplayEntity(final Location location) {
        // The stored position includes the lift, and moveFor compares and stores the lifted y too.
        this.position = new Position(location.getX(), location.getY() + ITEM_Y_OFFSET, location.getZ());
        final WorldServer level = ((CraftWorld) location.getWorld()).getHandle();
        this.itemDisplay = new Display.ItemDisplay(EntityTypes.ah, level);
        this.itemDisplay.a_(position.x, position.y, position.z);
        this.itemDisplay.s(-90.0f);
        this.itemDisplay.c(0.5f);
        this.itemDisplay.ap().a(Display.s, 1);
    }

    public void spawnFor(final List viewers) {
        Packet<net.minecraft.network.protocol.game.PacketListenerPlayOut> spawn = itemDisplay.dl();
        // Both packets are built once from the al() value and the data-watcher state, and the same
        // instances are then sent to each active viewer.
        final PacketPlayOutEntityMetadata meta = new PacketPlayOutEntityMetadata(itemDisplay.al(), this.itemDisplay.ap().c());
        for (int i = 0; i < viewers.size(); ++i) {
            final TrackedViewer tw = (TrackedViewer) viewers.get(i);
            if (tw.isActive()) {
                sendNmsPacket(tw.player, spawn);
                sendNmsPacket(tw.player, meta);
            }
        }
    }

    /**
     * Unlike spawnFor and moveFor, the destroy packet is sent to every viewer, whether or not that
     * viewer is active.
     */
    public void destroyFor(final List viewers) {
        PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(itemDisplay.al());
        for (int i = 0; i < viewers.size(); ++i) {
            final TrackedViewer tw = (TrackedViewer) viewers.get(i);
            sendNmsPacket(tw.player, destroy);
        }
    }

    public void moveFor(final double x, final double y, final double z, final List viewers) {
        // The incoming y is unlifted, so it is lifted before the compare; for example, with
        // location y 64 the stored y is 64.35, and moveFor with y 64 gives 64.35 and returns
        // without sending anything.
        if (x == position.x && y + ITEM_Y_OFFSET == position.y && z == position.z) {
            return;
        }
        // The position is updated before the viewer loop, so it changes even when no viewer
        // receives the move.
        position.set(x, y + ITEM_Y_OFFSET, z);
        for (int i = 0; i < viewers.size(); ++i) {
            final TrackedViewer tw = (TrackedViewer) viewers.get(i);
            if (!tw.isActive() || !tw.isSendable()) {
                continue;
            }
            // A fresh buffer is built for each eligible viewer; 30 is only the starting capacity,
            // and the Netty buffer grows if more is written. The fields are written in this order:
            // packet id, the al() value, the lifted x, y and z, two zeros, then false.
            PacketDataSerializer readWriteBuf = new PacketDataSerializer(Unpooled.buffer(30));
            readWriteBuf.k(PacketIds.ENTITY_TELEPORT);
            readWriteBuf.c(itemDisplay.al());
            readWriteBuf.a(x);
            readWriteBuf.a(y + ITEM_Y_OFFSET);
            readWriteBuf.a(z);
            readWriteBuf.k(0);
            readWriteBuf.k(0);
            readWriteBuf.a(false);
            PacketSender.sendRaw(tw.player, readWriteBuf);
        }
    }

    public void sendNmsPacket(final Player player, final Packet<net.minecraft.network.protocol.game.PacketListenerPlayOut> packet) {
        PacketSender.getNmsSender().sendPacket(player, packet);
    }
}
