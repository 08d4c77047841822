package itemsadder.recipes;

import org.bukkit.Effect;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

/**
 * play_effect: a world effect at the user.
 */
public class PlayEffectAction extends ItemAction {
    private final Effect effect;

    public PlayEffectAction(Effect effect) {
        this.effect = effect;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        user.getWorld().playEffect(user.getLocation(), effect, 0);
        return ActionResult.SUCCESS;
    }
}
