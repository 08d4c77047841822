package itemsadder.recipes;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

/**
 * damage_entity_in_sight: hurts the first living entity on the user's line of sight within the
 * distance.
 */
public class DamageEntityInSightAction extends ItemAction {
    private final float damage;
    private final int distance;

    public DamageEntityInSightAction(float damage, int distance) {
        this.damage = damage;
        this.distance = distance;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        for (double d = 0.5; d <= distance; d += 0.5) {
            Location point = ahead(user, d);
            for (Entity entity : user.getNearbyEntities(distance, distance, distance))
                if (entity instanceof LivingEntity target && target.getLocation().add(0, 1, 0).distance(point) < 1)
                    return ActionResult.of(EntityUtils.attackIfVisible(user, target, distance, damage));
        }
        return ActionResult.FAILED;
    }
}
