package itemsadder.recipes;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

import java.util.concurrent.ThreadLocalRandom;

/**
 * drop_exp: with the chance (in percent), an experience orb of min to max points at the user.
 */
public class DropExpAction extends ItemAction {
    private final double chance;
    private final int minAmount;
    private final int maxAmount;

    public DropExpAction(double chance, int minAmount, int maxAmount) {
        this.chance = chance;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        if (random.nextDouble(100) >= chance)
            return ActionResult.FAILED;
        ExperienceOrb orb = (ExperienceOrb) user.getWorld().spawnEntity(user.getLocation(), EntityType.EXPERIENCE_ORB);
        orb.setExperience(random.nextInt(minAmount, Math.max(minAmount, maxAmount) + 1));
        return ActionResult.SUCCESS;
    }
}
