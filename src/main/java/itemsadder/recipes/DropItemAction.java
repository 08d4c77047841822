package itemsadder.recipes;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

import java.util.concurrent.ThreadLocalRandom;

/**
 * drop_item: with the chance (in percent), min to max of the item dropped at the user.
 */
public class DropItemAction extends ItemAction {
    private final ItemStack item;
    private final double chance;
    private final int minAmount;
    private final int maxAmount;

    public DropItemAction(ItemStack item, double chance, int minAmount, int maxAmount) {
        this.item = item;
        this.chance = chance;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        if (random.nextDouble(100) >= chance)
            return ActionResult.FAILED;
        ItemStack drop = item.clone();
        drop.setAmount(random.nextInt(minAmount, Math.max(minAmount, maxAmount) + 1));
        user.getWorld().dropItem(user.getLocation(), drop);
        return ActionResult.SUCCESS;
    }
}
