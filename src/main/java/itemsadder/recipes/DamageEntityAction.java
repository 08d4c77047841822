package itemsadder.recipes;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

/**
 * damage_entity: hurts the entity of the event.
 */
public class DamageEntityAction extends ItemAction {
    private final float damage;

    public DamageEntityAction(float damage) {
        this.damage = damage;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        if (!(target(event) instanceof LivingEntity target))
            return ActionResult.FAILED;
        target.damage(damage, user);
        return ActionResult.SUCCESS;
    }
}
