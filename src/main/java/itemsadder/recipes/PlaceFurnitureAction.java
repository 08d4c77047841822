package itemsadder.recipes;

import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * place_furniture: the furniture beside the clicked face.
 */
public class PlaceFurnitureAction extends ItemAction {
    private final FurnitureDefinition furniture;
    private final boolean decrementAmount;

    public PlaceFurnitureAction(FurnitureDefinition furniture, boolean decrementAmount) {
        this.furniture = furniture;
        this.decrementAmount = decrementAmount;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        if (!(event instanceof PlayerInteractEvent interact) || interact.getClickedBlock() == null)
            return ActionResult.FAILED;
        Block block = interact.getClickedBlock().getRelative(interact.getBlockFace());
        furniture.place(block.getLocation().add(0.5, 0, 0.5));
        return ReplaceBlockAction.used(true, user, slot, event, 0, decrementAmount ? 1 : 0);
    }
}
