package itemsadder.recipes;

import lonelibs.dev.lone.fastnbt.nms.nbt.NCompound;
import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * decrement_usages: uses up the item's usages (config usages); the item is gone with the last one.
 */
public class DecrementUsagesAction extends ItemAction {
    private final int amount;

    public DecrementUsagesAction(int amount) {
        this.amount = amount;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        ItemStack item = item(user, slot);
        if (item == null || !NItem.hasNBT(item))
            return ActionResult.FAILED;
        NItem nbt = new NItem(item);
        NCompound tag = nbt.getCompound("itemsadder");
        if (tag == null || !tag.hasKey("usages"))
            return ActionResult.FAILED;
        int left = tag.getInt("usages") - amount;
        tag.setInt("usages", left);
        nbt.save();
        setItem(user, slot, left > 0 ? nbt.getItem() : null);
        return ActionResult.SUCCESS;
    }
}
