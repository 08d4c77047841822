package itemsadder.recipes;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

/**
 * increment_durability: repairs the item by the amount; a negative amount wears it, and it breaks
 * when no durability is left.
 */
public class IncrementDurabilityAction extends ItemAction {
    private final int amount;

    public IncrementDurabilityAction(int amount) {
        this.amount = amount;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        ItemStack item = item(user, slot);
        int max = item == null ? 0 : item.getType().getMaxDurability();
        if (max == 0 || !(item.getItemMeta() instanceof Damageable meta))
            return ActionResult.FAILED;
        int damage = Math.max(0, meta.getDamage() - amount);
        if (damage >= max) {
            setItem(user, slot, null);
        } else {
            meta.setDamage(damage);
            item.setItemMeta(meta);
            setItem(user, slot, item);
        }
        return ActionResult.SUCCESS;
    }
}
