package itemsadder.recipes;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * The rider slot of a seat bone: the living entity on it is kept at the seat.
 */
public class Passenger {
    public final MountSeat seat;
    public LivingEntity entity;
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
        this.entity = entity;
        if (entity instanceof Player player && !seat.renderer.hasOwner)
            seat.renderer.setOwner(player);
        updatePosition();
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

    public void removePassenger() {
        entity = null;
    }

    /** Seats the rider again after the model was resent. */
    public void remount() {
        updatePosition();
    }

    /** Puts the rider on the seat bone. */
    public void updatePosition() {
        if (entity == null)
            return;
        Bone bone = seat.seatEntity;
        Location at = entity.getLocation();
        if (at.getX() != bone.x || at.getY() != bone.y || at.getZ() != bone.z)
            EntityInteractions.teleport(entity, new Location(seat.renderer.getWorld(), bone.x, bone.y, bone.z, at.getYaw(), at.getPitch()));
    }

    public void sendUpdate() {
        updatePosition();
    }

    /** A rider that died or left is let go. */
    public void tickPassenger() {
        if (entity != null && !entity.isValid())
            removePassenger();
    }
}
