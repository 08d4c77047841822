package itemsadder.recipes;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * give_item: the amount of the item into the player's inventory (the rest at the feet).
 */
public class GiveItemAction extends ItemAction {
    private final ItemStack item;
    private final int amount;

    public GiveItemAction(ItemStack item, int amount) {
        this.item = item;
        this.amount = amount;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        if (!(user instanceof Player player))
            return ActionResult.FAILED;
        ItemStack give = item.clone();
        give.setAmount(amount);
        ItemStackUtils.give(player, give);
        return ActionResult.SUCCESS;
    }
}
