package itemsadder.recipes;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * increment_amount: adds to the held stack, up to its stack size; a negative amount takes away, and
 * an empty stack is gone.
 */
public class IncrementAmountAction extends ItemAction {
    private final int amount;

    public IncrementAmountAction(int amount) {
        this.amount = amount;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        ItemStack item = item(user, slot);
        if (item == null || item.getType().isAir())
            return ActionResult.FAILED;
        int left = Math.min(item.getMaxStackSize(), item.getAmount() + amount);
        item.setAmount(left);
        setItem(user, slot, left > 0 ? item : null);
        return ActionResult.SUCCESS;
    }
}
