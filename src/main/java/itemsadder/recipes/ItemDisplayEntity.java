/*
 * Base for a packet-only item display that is placed at a location and spawned, moved and
 * destroyed for lists of viewers. The create factory looks up a version-specific subclass
 * constructor the first time it runs, caches it, and builds instances through it. Subclasses use
 * the shared position and packet fields and implement the three viewer operations.
 */
package itemsadder.recipes;

import com.comphenix.protocol.events.PacketContainer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

public abstract class ItemDisplayEntity {

    /**
     * Cached on the first successful lookup and reused by every later create call.
     */
    static Constructor shadowConstructor;
    /**
     * Latches to true after any lookup or instantiation failure, and is never reset here.
     */
    private static boolean constructorFailed = false;

    public static final double ITEM_Y_OFFSET = 0.35;
    protected Position    position;
    protected PacketContainer packet;

    @Nullable
    public static ItemDisplayEntity create(final Location location) {
        // After one failure, create returns null at once and never tries the lookup again, so
        // callers must always handle a null result.
        if (constructorFailed) {
            return null;
        }

        if (shadowConstructor == null) {
            //noinspection rawtypes
            shadowConstructor = ShadowFactory.findConstructor(ItemDisplayEntity.class, true, Location.class);
            if (shadowConstructor == null) {
                constructorFailed = true;
                DebugLogger.error("Failed to get shadow constructor.");
                return null;
            }
        }

        try {
            return (ItemDisplayEntity) shadowConstructor.newInstance(location);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException ex) {
            constructorFailed = true;
            DebugLogger.error("Error getting shadow constructor", ex);
            return null;
        }
    }

    /**
     * The lists are raw; the shown subclass casts each element to TrackedViewer.
     */
    public abstract void spawnFor(List viewers);

    public abstract void destroyFor(List viewers);

    public abstract void moveFor(double x, double y, double z, List viewers);

    public void sendTo(final Player player, final PacketContainer packet) {
        PacketHooks.sendPacket(player, packet, false);
    }
}
