package itemsadder.recipes;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * What a player looks at within a distance: the nearest entity whose position lies within half a
 * block of the line of sight (from the eyes).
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
     * @return true when the trace ran (only entities are traced)
     */
    public boolean trace(TargetType type) {
        Location eye = player.getEyeLocation();
        Vector direction = eye.getDirection();
        double nearest = maxDistance;
        for (Entity entity : player.getWorld().getEntities()) {
            if (entity == player)
                continue;
            Vector to = entity.getLocation().toVector().subtract(eye.toVector());
            double along = to.dot(direction);
            if (along < 0 || along > nearest)
                continue;
            if (to.subtract(direction.clone().multiply(along)).length() <= 0.5) {
                nearest = along;
                hit = entity;
            }
        }
        return true;
    }

    public boolean hasHit() {
        return hit != null;
    }

    public Entity getHitEntity() {
        return hit;
    }
}
