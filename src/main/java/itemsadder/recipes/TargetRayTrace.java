package itemsadder.recipes;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * What a player looks at within a distance: the nearest entity whose upright axis, from its feet
 * to its height, lies within half a block of the line of sight (from the eyes).
 */
public class TargetRayTrace {
    private final Player player;
    private final double maxDistance;
    private Entity hit;

    public TargetRayTrace(Player player, double maxDistance) {
        this.player = player;
        this.maxDistance = maxDistance;
    }

    /**
     * @return whether an entity was hit (only entities are traced)
     */
    public boolean trace(TargetType type) {
        Location eye = player.getEyeLocation();
        Vector direction = eye.getDirection();
        // Shrinks to the distance of each hit, so a later entity must be nearer along the line to
        // replace it.
        double nearest = maxDistance;
        for (Entity entity : player.getWorld().getEntities()) {
            if (entity == player)
                continue;
            // The point of the line of sight level with the entity's middle, and the point of its
            // axis nearest to that.
            Vector feet = entity.getLocation().toVector();
            double height = entity.getHeight();
            // The projection onto the unit direction: an entity's middle 5 blocks straight ahead
            // gives 5.
            double along = feet.clone().add(new Vector(0, height / 2, 0)).subtract(eye.toVector()).dot(direction);
            // Entities behind the eye, or farther than the nearest hit so far, are skipped.
            if (along < 0 || along > nearest)
                continue;
            Vector sight = eye.toVector().add(direction.clone().multiply(along));
            // The sight point's height, held to the axis: a height of 70 against an axis from 64
            // to 65.8 gives 65.8.
            double y = Math.max(feet.getY(), Math.min(sight.getY(), feet.getY() + height));
            // The full gap, horizontal and vertical together, must be at most half a block.
            if (sight.subtract(new Vector(feet.getX(), y, feet.getZ())).length() <= 0.5) {
                nearest = along;
                hit = entity;
            }
        }
        return hit != null;
    }

    public boolean hasHit() {
        return hit != null;
    }

    public Entity getHitEntity() {
        return hit;
    }
}
