package itemsadder.recipes;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * multiple_break: breaks the blocks around the broken one, size wide and depth deep, across the face the
 * player mined (upright when vertical); ores stay with keep_ores. The blocks drop only with drop_all_blocks, and then,
 * with need_silk_touch, only for a silk touch tool.
 */
public class MultipleBreakAction extends ItemAction {
    private final int size;
    private final int depth;
    private final boolean vertical;
    private final boolean keepOres;
    private final boolean dropAllBlocks;
    private final boolean needSilkTouch;

    public MultipleBreakAction(int size, int depth, boolean vertical, boolean keepOres, boolean dropAllBlocks, boolean needSilkTouch) {
        this.size = size;
        this.depth = depth;
        this.vertical = vertical;
        this.keepOres = keepOres;
        this.dropAllBlocks = dropAllBlocks;
        this.needSilkTouch = needSilkTouch;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        Block origin = block(event);
        if (origin == null || !(user instanceof Player player))
            return ActionResult.FAILED;
        BlockFace face = PlayerActivityTracker.instance.getLastBlockFace(player);
        if (vertical || face == null)
            face = BlockFace.SOUTH;
        ItemStack tool = item(user, slot);
        boolean drop = dropAllBlocks && (!needSilkTouch || tool != null && tool.getItemMeta() != null && tool.getItemMeta().hasEnchant(Enchantment.SILK_TOUCH));
        int r = size / 2;
        for (int a = -r; a <= r; a++)
            for (int b = -r; b <= r; b++)
                for (int d = 0; d <= depth; d++) {
                    // a and b span the face, d goes into it.
                    Block block = face.getModY() != 0 ? origin.getRelative(a, -d * face.getModY(), b)
                            : face.getModX() != 0 ? origin.getRelative(-d * face.getModX(), a, b) : origin.getRelative(a, b, -d * face.getModZ());
                    if (block.equals(origin) || block.isEmpty() || keepOres && block.getType().name().endsWith("_ORE"))
                        continue;
                    if (drop)
                        block.breakNaturally(tool);
                    else
                        block.setType(org.bukkit.Material.AIR);
                    PacketRegistry.callEvent(new InternalBlockBreakEvent(player));
                }
        return ActionResult.SUCCESS;
    }
}
