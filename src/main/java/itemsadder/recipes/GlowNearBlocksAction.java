package itemsadder.recipes;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

/**
 * glow_near_blocks: the blocks of a material within the radius are outlined (by glowing shulkers)
 * for the ticks.
 */
public class GlowNearBlocksAction extends ItemAction {
    private final Material material;
    private final int radiusX;
    private final int radiusY;
    private final int radiusZ;
    private final int ticks;

    public GlowNearBlocksAction(Material material, int radiusX, int radiusY, int radiusZ, int ticks) {
        this.material = material;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.radiusZ = radiusZ;
        this.ticks = ticks;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        Location at = user.getLocation();
        for (int x = -radiusX; x <= radiusX; x++)
            for (int y = -radiusY; y <= radiusY; y++)
                for (int z = -radiusZ; z <= radiusZ; z++) {
                    Location block = new Location(user.getWorld(), at.getBlockX() + x, at.getBlockY() + y, at.getBlockZ() + z);
                    if (user.getWorld().getBlockAt(block).getType() == material) {
                        Entity glow = user.getWorld().spawnEntity(block.add(0.5, 0, 0.5), EntityType.SHULKER);
                        glow.setGlowing(true);
                        SchedulerUtil.runLater(glow::remove, ticks);
                    }
                }
        return ActionResult.SUCCESS;
    }
}
