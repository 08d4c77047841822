package itemsadder.recipes;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * potion_effect: a potion effect on the user.
 */
public class PotionEffectAction extends ItemAction {
    private final PotionEffectType type;
    private final int amplifier;
    private final int duration;
    private final boolean ambient;

    public PotionEffectAction(PotionEffectType type, int amplifier, int duration, boolean ambient) {
        this.type = type;
        this.amplifier = amplifier;
        this.duration = duration;
        this.ambient = ambient;
    }

    /**
     * Who gets the effect.
     */
    LivingEntity receiver(LivingEntity user, Event event) {
        return user;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        LivingEntity receiver = receiver(user, event);
        return ActionResult.of(receiver != null && receiver.addPotionEffect(new PotionEffect(type, duration, amplifier, ambient)));
    }
}
