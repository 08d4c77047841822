// Stand-in for the Bukkit API class org.bukkit.event.entity.EntityDeathEvent (the host server is not available here).
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.damage.DamageSource;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends EntityEvent {
    private final DamageSource damageSource;
    private final List<ItemStack> drops;

    public EntityDeathEvent(LivingEntity entity, DamageSource damageSource, List<ItemStack> drops) {
        super(entity);
        this.damageSource = damageSource;
        this.drops = drops;
    }

    /** What dealt the deadly damage. */
    public DamageSource getDamageSource() {
        return damageSource;
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) entity;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }
}
