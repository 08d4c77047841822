package itemsadder.recipes;

import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * replace_properties: the held item takes the model of another item; when restorable its own model
 * is kept in its custom data.
 */
public class ReplacePropertiesAction extends ItemAction {
    private final CustomItem copyFrom;
    private final boolean restorable;

    public ReplacePropertiesAction(CustomItem copyFrom, boolean restorable) {
        this.copyFrom = copyFrom;
        this.restorable = restorable;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        ItemStack item = item(user, slot);
        if (item == null || item.getType().isAir())
            return ActionResult.FAILED;
        if (restorable && item.getItemMeta().hasCustomModelData()) {
            NItem nbt = new NItem(item);
            nbt.getOrAddCompound("itemsadder").setInt("original_model", item.getItemMeta().getCustomModelData());
            nbt.save();
        }
        ItemMeta model = copyFrom.getItemStack().getItemMeta(), meta = item.getItemMeta();
        meta.setCustomModelData(model.hasCustomModelData() ? model.getCustomModelData() : null);
        item.setItemMeta(meta);
        setItem(user, slot, item);
        return ActionResult.SUCCESS;
    }
}
