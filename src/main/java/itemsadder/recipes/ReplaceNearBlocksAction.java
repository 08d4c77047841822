package itemsadder.recipes;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

/**
 * replace_near_blocks: within the radius of the user, the blocks of one material become another
 * (or a custom block); the item then loses durability and amount if any was replaced.
 */
public class ReplaceNearBlocksAction extends ItemAction {
    private final String from;
    private final String to;
    private final int radiusX;
    private final int radiusY;
    private final int radiusZ;
    private final int decrementDurability;
    private final int decrementAmount;
    private final boolean noPhysics;

    public ReplaceNearBlocksAction(String from, String to, int radiusX, int radiusY, int radiusZ, int decrementDurability, int decrementAmount, boolean noPhysics) {
        this.from = from;
        this.to = to;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.radiusZ = radiusZ;
        this.decrementDurability = decrementDurability;
        this.decrementAmount = decrementAmount;
        this.noPhysics = noPhysics;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        Location at = user.getLocation();
        int replaced = 0;
        for (int x = -radiusX; x <= radiusX; x++)
            for (int y = -radiusY; y <= radiusY; y++)
                for (int z = -radiusZ; z <= radiusZ; z++)
                    if (ReplaceBlockAction.replace(user.getWorld().getBlockAt(at.getBlockX() + x, at.getBlockY() + y, at.getBlockZ() + z), from, to, noPhysics))
                        replaced++;
        return ReplaceBlockAction.used(replaced > 0, user, slot, event, decrementDurability, decrementAmount);
    }
}
