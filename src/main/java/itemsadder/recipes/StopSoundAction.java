package itemsadder.recipes;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

/**
 * stop_sound: stops a sound the player hears.
 */
public class StopSoundAction extends ItemAction {
    private final String name;

    public StopSoundAction(String name) {
        this.name = name;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        if (!(user instanceof Player player))
            return ActionResult.FAILED;
        player.stopSound(name);
        return ActionResult.SUCCESS;
    }
}
