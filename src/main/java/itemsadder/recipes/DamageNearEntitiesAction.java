package itemsadder.recipes;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

import java.util.List;

/**
 * damage_near_entities: hurts the living entities of the groups within the range that the user sees.
 */
public class DamageNearEntitiesAction extends ItemAction {
    private final float damage;
    private final int range;
    private final List<EntityGroup> groups;

    public DamageNearEntitiesAction(float damage, int range, List<EntityGroup> groups) {
        this.damage = damage;
        this.range = range;
        this.groups = groups;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        boolean hit = false;
        for (Entity entity : user.getNearbyEntities(range, range, range))
            if (entity instanceof LivingEntity target && groups.stream().anyMatch(g -> g.contains(target)))
                hit |= EntityUtils.attackIfVisible(user, target, range, damage);
        return ActionResult.of(hit);
    }
}
