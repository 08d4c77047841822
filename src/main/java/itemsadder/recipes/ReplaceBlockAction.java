package itemsadder.recipes;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

/**
 * replace_block: the block of the event, if of one material, becomes another (or a custom block); the
 * item then loses durability and amount.
 */
public class ReplaceBlockAction extends ItemAction {
    private final String from;
    private final String to;
    private final int decrementDurability;
    private final int decrementAmount;
    private final boolean noPhysics;

    public ReplaceBlockAction(String from, String to, int decrementDurability, int decrementAmount, boolean noPhysics) {
        this.from = from;
        this.to = to;
        this.decrementDurability = decrementDurability;
        this.decrementAmount = decrementAmount;
        this.noPhysics = noPhysics;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        Block block = block(event);
        return used(block != null && replace(block, from, to, noPhysics), user, slot, event, decrementDurability, decrementAmount);
    }

    static boolean replace(Block block, String from, String to, boolean noPhysics) {
        if (block.getType() != LegacyNameParser.parseMaterial(from))
            return false;
        CustomBlock custom = ItemsManager.getInstance().getCustomBlock(to);
        Material material = LegacyNameParser.parseMaterial(to);
        if (custom != null)
            custom.place(block);
        else if (material != null)
            block.setType(material, !noPhysics);
        return custom != null || material != null;
    }

    static ActionResult used(boolean done, LivingEntity user, EquipmentSlot slot, Event event, int durability, int amount) {
        if (!done)
            return ActionResult.FAILED;
        if (durability > 0)
            new DecrementDurabilityAction(durability).run(user, slot, event);
        if (amount > 0)
            new DecrementAmountAction(amount).run(user, slot, event);
        return ActionResult.SUCCESS;
    }
}
