package itemsadder.recipes;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

/** Whether an entity may hurt another: the other plug-ins (protection, PvP) answer through the damage event. */
public class DamageFilter {
    public static boolean canDamage(Entity attacker, LivingEntity target) {
        return PacketRegistry.callEvent(new EntityDamageByEntityEvent(attacker, target, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 0));
    }
}
