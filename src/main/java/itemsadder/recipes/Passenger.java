package itemsadder.recipes;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * The rider slot of a seat bone: the living entity on it rides an armour stand named IA_mount, kept
 * at the seat.
 */
public class Passenger {
    /**
     * The seat this slot belongs to; it never changes after construction.
     */
    public final MountSeat seat;
    public LivingEntity entity;
    private ArmorStand stand;
    private boolean locked, canControl = true;

    Passenger(MountSeat seat) {
        this.seat = seat;
    }

    public EntityRenderer getRenderer() {
        return seat.renderer;
    }

    public boolean hasPassenger() {
        return entity != null;
    }

    public void mount(LivingEntity entity) {
        // Clears any earlier rider and their stand first, so one slot never holds two stands.
        removePassenger();
        this.entity = entity;
        // The first player to ride a model that has no owner becomes its owner.
        if (entity instanceof Player player && !seat.renderer.hasOwner)
            seat.renderer.setOwner(player);
        // Stands left behind (after a crash) are removed when their chunk loads.
        stand = (ArmorStand) seat.renderer.getWorld().spawnEntity(seatLocation(), EntityType.ARMOR_STAND);
        stand.setCustomName("IA_mount");
        // Without gravity the stand stays where it is put between position updates instead of
        // falling off the seat.
        stand.setGravity(false);
        stand.addPassenger(entity);
    }

    /** A locked rider cannot get off by themselves. */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    /** Whether the rider steers the model. */
    public boolean canControl() {
        return canControl;
    }

    public void setCanControl(Boolean canControl) {
        this.canControl = canControl;
    }

    /** The rider gets off with the stand, which goes (on the server thread). */
    public void removePassenger() {
        // The fields are cleared at once, so the slot reads as empty even when removing the stand
        // waits for the next tick.
        ArmorStand left = stand;
        entity = null;
        stand = null;
        if (left != null)
            SchedulerUtil.runSync(left::remove);
    }

    /** Seats the rider again after the model was resent. */
    public void remount() {
        updatePosition();
    }

    /** The seat bone where the model is now. */
    private Location seatLocation() {
        // Refreshes the model's state first, so the bone's coordinates are current.
        seat.renderer.updateState();
        Bone bone = seat.seatEntity;
        return new Location(seat.renderer.getWorld(), bone.x, bone.y, bone.z);
    }

    /** Puts the stand, and the rider on it, on the seat bone. */
    public void updatePosition() {
        if (entity == null)
            return;
        Location at = seatLocation(), now = stand.getLocation();
        // Only a changed position is sent; rotation is not compared.
        if (at.getX() != now.getX() || at.getY() != now.getY() || at.getZ() != now.getZ())
            EntityInteractions.teleport(stand, at);
    }

    public void sendUpdate() {
        updatePosition();
    }

    /** A rider that died or left is let go; on the server thread, one who stays is kept on the seat. */
    public void tickPassenger() {
        // updatePosition teleports, so it only runs on the server thread; other threads can only
        // release the rider.
        if (entity != null && !entity.isValid())
            removePassenger();
        else if (Bukkit.isPrimaryThread())
            updatePosition();
    }
}
