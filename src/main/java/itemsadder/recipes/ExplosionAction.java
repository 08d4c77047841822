package itemsadder.recipes;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

/**
 * explosion: an explosion at the user, caused by the user.
 */
public class ExplosionAction extends ItemAction {
    private final int power;
    private final boolean fire;
    private final boolean breakBlocks;

    public ExplosionAction(int power, boolean fire, boolean breakBlocks) {
        this.power = power;
        this.fire = fire;
        this.breakBlocks = breakBlocks;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        return ActionResult.of(user.getWorld().createExplosion(user.getLocation(), power, fire, breakBlocks, user));
    }
}
