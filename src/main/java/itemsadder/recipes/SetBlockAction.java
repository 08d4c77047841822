package itemsadder.recipes;

import dev.lone.itemsadder.api.Events.CustomBlockPlaceEvent;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * set_block: a vanilla or custom block at the clicked block (or beside its face), if the other plug-ins
 * let the player build there.
 */
public class SetBlockAction extends ItemAction {
    private final Material material;
    private final CustomBlock customBlock;
    private final BlockTarget target;
    private final boolean decrementAmount;

    public SetBlockAction(Material material, BlockTarget target, boolean decrementAmount) {
        this(material, null, target, decrementAmount);
    }

    public SetBlockAction(CustomBlock customBlock, BlockTarget target, boolean decrementAmount) {
        this(null, customBlock, target, decrementAmount);
    }

    private SetBlockAction(Material material, CustomBlock customBlock, BlockTarget target, boolean decrementAmount) {
        this.material = material;
        this.customBlock = customBlock;
        this.target = target;
        this.decrementAmount = decrementAmount;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        Block clicked = block(event);
        if (clicked == null || !(user instanceof Player player))
            return ActionResult.FAILED;
        Block block = target.of(clicked, event instanceof PlayerInteractEvent interact ? interact.getBlockFace() : null);
        if (!PacketRegistry.callEvent(new BlockPlaceEvent(block, clicked, item(user, slot), player, true, EquipmentSlot.HAND)))
            return ActionResult.FAILED;
        if (customBlock != null) {
            customBlock.place(block);
            PacketRegistry.callEvent(new CustomBlockPlaceEvent(player));
        } else {
            block.setType(material);
        }
        return ReplaceBlockAction.used(true, user, slot, event, 0, decrementAmount ? 1 : 0);
    }
}
