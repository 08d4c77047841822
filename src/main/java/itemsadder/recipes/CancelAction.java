package itemsadder.recipes;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

/**
 * cancel: cancels the event that triggered the actions.
 */
public class CancelAction extends ItemAction {
    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        if (!(event instanceof Cancellable cancellable))
            return ActionResult.FAILED;
        cancellable.setCancelled(true);
        return ActionResult.SUCCESS;
    }
}
