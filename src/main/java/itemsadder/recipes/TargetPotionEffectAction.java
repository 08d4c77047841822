package itemsadder.recipes;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.potion.PotionEffectType;

/**
 * target_potion_effect: a potion effect on the entity of the event.
 */
public class TargetPotionEffectAction extends PotionEffectAction {
    public TargetPotionEffectAction(PotionEffectType type, int amplifier, int duration) {
        super(type, amplifier, duration, false);
    }

    @Override
    LivingEntity receiver(LivingEntity user, Event event) {
        return target(event) instanceof LivingEntity target ? target : null;
    }
}
