package itemsadder.recipes;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.network.syncher.DataWatcherRegistry;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.phys.Vec3D;

import io.netty.buffer.Unpooled;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import java.util.List;

/**
 * What one viewer is shown of a renderer: its bones as packet-only item displays, spawned while the
 * viewer is in the renderer's world and within the world's view distance.
 */
public class RenderedPart {
    // Index of the displayed item among an item display's data values.
    private static final DataWatcherObject<net.minecraft.world.item.ItemStack> displayedItem = new DataWatcherObject<>(23, DataWatcherRegistry.h);

    private final EntityRenderer renderer;
    public final Player target;
    /** True while the bones are not spawned for the viewer. */
    public volatile boolean hidden = true;
    public volatile double distance;
    /**
     * Per bone, in the order of renderer.bones: the counters last sent to this viewer. A
     * difference means that bone is resent, so the bones must keep their number and order.
     */
    private final int[] sentMoves;
    private final int[] sentLooks;

    RenderedPart(EntityRenderer renderer, Player target) {
        this.renderer = renderer;
        this.target = target;
        this.sentMoves = new int[renderer.bones.size()];
        this.sentLooks = new int[renderer.bones.size()];
    }

    /**
     * Spawns or destroys the bones as the viewer comes into or leaves the renderer's range.
     */
    public void tick() {
        Location at = renderer.getLocation();
        // A viewer in another world always counts as out of range.
        distance = target.getWorld() == at.getWorld() ? target.getLocation().distance(at) : Double.MAX_VALUE;
        // View distance is in chunks of 16 blocks: a view distance of 10 reaches 160 blocks.
        boolean inRange = target.isOnline() && distance <= at.getWorld().getViewDistance() * 16;
        // An invisible renderer is never spawned for the viewer.
        if (inRange && hidden && renderer.visible)
            show();
        else if (!inRange && !hidden)
            hide();
    }

    void show() {
        hidden = false;
        int i = 0;
        for (Bone bone : renderer.bones.values()) {
            PacketSender.getNmsSender().sendPacket(target, new PacketPlayOutSpawnEntity(bone.entityId, bone.uuid,
                    bone.x, bone.y, bone.z, 0f, bone.yaw, EntityTypes.ah, 0, new Vec3D(0, 0, 0), 0));
            sendItem(bone);
            // The counters are recorded at spawn, so sendMoves resends only what changes after it.
            sentLooks[i] = bone.looks;
            sentMoves[i++] = bone.moves;
        }
    }

    void hide() {
        hidden = true;
        PacketSender.getInstance().destroyEntities(target, renderer.getEntityIds());
    }

    /**
     * Sends the viewer the bones that moved since it was last sent them.
     */
    public void update() {
        // Past detailDistance the bones stay spawned for the viewer but stop following the model.
        if (hidden || distance > renderer.detailDistance)
            return;
        sendMoves();
    }

    void sendMoves() {
        if (hidden)
            return;
        int i = 0;
        for (Bone bone : renderer.bones.values()) {
            if (sentLooks[i] != bone.looks) {
                sentLooks[i] = bone.looks;
                sendItem(bone);
            }
            // Read once, so the value compared and the value recorded are the same.
            int moves = bone.moves;
            if (sentMoves[i] != moves) {
                sentMoves[i] = moves;
                // 30 bytes is only the starting capacity; the buffer grows if needed.
                PacketDataSerializer buffer = new PacketDataSerializer(Unpooled.buffer(30));
                buffer.k(PacketIds.ENTITY_TELEPORT);
                buffer.c(bone.entityId);
                buffer.a(bone.x);
                buffer.a(bone.y);
                buffer.a(bone.z);
                // Yaw in 256ths of a turn: 90 degrees gives 64, 180 gives 128.
                buffer.k((int) (bone.yaw * 256 / 360));
                buffer.k(0);
                buffer.a(false);
                PacketSender.sendRaw(target, buffer);
            }
            i++;
        }
    }

    private void sendItem(Bone bone) {
        PacketSender.getNmsSender().sendPacket(target, new PacketPlayOutEntityMetadata(bone.entityId,
                List.of(DataWatcher.c.a(displayedItem, nmsCopy(bone.shownItem())))));
    }

    // The CraftItemStack class is version-specific, so it is reached by name.
    private static net.minecraft.world.item.ItemStack nmsCopy(ItemStack item) {
        // The class is looked up again on every call.
        try {
            return (net.minecraft.world.item.ItemStack) Class.forName(Bukkit.getServer().getClass().getPackageName() + ".inventory.CraftItemStack")
                    .getMethod("asNMSCopy", ItemStack.class).invoke(null, item);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy the item of a bone", e);
        }
    }
}
