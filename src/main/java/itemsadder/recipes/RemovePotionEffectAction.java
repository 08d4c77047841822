package itemsadder.recipes;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffectType;

/**
 * remove_potion_effect: removes a potion effect from the user.
 */
public class RemovePotionEffectAction extends ItemAction {
    private final PotionEffectType type;

    public RemovePotionEffectAction(PotionEffectType type) {
        this.type = type;
    }

    LivingEntity receiver(LivingEntity user, Event event) {
        return user;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        LivingEntity receiver = receiver(user, event);
        if (receiver == null || type == null || receiver.getPotionEffect(type) == null)
            return ActionResult.FAILED;
        receiver.removePotionEffect(type);
        return ActionResult.SUCCESS;
    }
}
