package itemsadder.recipes;

import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

/**
 * play_particle: one particle at the user's eyes.
 */
public class PlayParticleAction extends ItemAction {
    private final Particle particle;

    public PlayParticleAction(Particle particle) {
        this.particle = particle;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        user.getWorld().spawnParticle(particle, user.getEyeLocation(), 1);
        return ActionResult.SUCCESS;
    }
}
