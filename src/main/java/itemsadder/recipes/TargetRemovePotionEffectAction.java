package itemsadder.recipes;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.potion.PotionEffectType;

/**
 * target_remove_potion_effect: removes a potion effect from the entity of the event.
 */
public class TargetRemovePotionEffectAction extends RemovePotionEffectAction {
    public TargetRemovePotionEffectAction(PotionEffectType type) {
        super(type);
    }

    @Override
    LivingEntity receiver(LivingEntity user, Event event) {
        return target(event) instanceof LivingEntity target ? target : null;
    }
}
