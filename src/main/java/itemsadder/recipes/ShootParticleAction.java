package itemsadder.recipes;

import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

/**
 * shoot_particle: a line of particles from the user's eyes where it looks.
 */
public class ShootParticleAction extends ItemAction {
    private final Particle particle;
    private final int distance;

    public ShootParticleAction(Particle particle, int distance) {
        this.particle = particle;
        this.distance = distance;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        for (double d = 0; d <= distance; d += 0.5)
            user.getWorld().spawnParticle(particle, ahead(user, d), 1);
        return ActionResult.SUCCESS;
    }
}
