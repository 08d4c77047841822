/*
 * A MythicMobs skill mechanic that seats the skill's target entity on a named seat of the caster's
 * custom entity model. The seat name and the optional locked and control flags are read once when
 * the skill line is loaded. A cast needs a living caster with a renderer, a configured seat that
 * exists on that model, and a living target. Any other case fails without mounting.
 */
package dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.mechanics;

import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.MythicMobsHook;

import io.lumine.mythic.api.adapters.AbstractEntity;
import io.lumine.mythic.api.config.MythicLineConfig;
import io.lumine.mythic.api.skills.ITargetedEntitySkill;
import io.lumine.mythic.api.skills.SkillMetadata;
import io.lumine.mythic.api.skills.SkillResult;
import io.lumine.mythic.bukkit.BukkitAdapter;
import io.lumine.mythic.core.skills.SkillMechanic;
import io.lumine.mythic.core.skills.mechanics.CustomMechanic;

import itemsadder.recipes.CustomEntityManager;
import itemsadder.recipes.DebugLogger;
import itemsadder.recipes.Passenger;

import org.bukkit.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

public class MountMechanic extends SkillMechanic implements ITargetedEntitySkill {

    private final String seatName;
    /**
     * A null value means the flag was not given, and the seat's current setting is kept.
     */
    @Nullable private final Boolean locked, control;

    public MountMechanic(CustomMechanic mythicMechanic, String line, MythicLineConfig mlc) {
        super(mythicMechanic.getManager(), line, mlc);
        this.setAsyncSafe(false);

        // Only one seat is read, from the bone option. A missing bone option fails every cast with
        // INVALID_CONFIG.
        seatName = mlc.getString(new String[]{"bone"});
        locked = MythicMobsHook.getBoolean(mlc, new String[]{"locked", "lock"});
        control = MythicMobsHook.getBoolean(mlc, new String[]{"control"});
    }

    public SkillResult castAtEntity(SkillMetadata skillMetadata, AbstractEntity abstractEntity) {
        var entity = BukkitAdapter.adapt(skillMetadata.getCaster().getEntity());

        if (!(entity instanceof LivingEntity)) {
            DebugLogger.error("Error loading MythicMobs entity: " + entity.getName() + ". You must use only living entities. For example: ZOMBIE, SKELETON...");
            return SkillResult.INVALID_TARGET; // Not valid target, as this must be a living entity.
        }

        var ce = CustomEntityManager.getInstance().getRenderer(entity);

        if (ce != null) {
            if (seatName != null) {
                Passenger seat = ce.getSeat(seatName);
                //noinspection Duplicates
                if (seat != null) {
                    if (abstractEntity.getBukkitEntity() instanceof LivingEntity) {
                        // The lock is set before the passenger is added. Control is set
                        // afterwards, once the target is seated.
                        if (locked != null)
                            seat.setLocked(locked);

                        // The target, not the caster, is mounted. It is placed on a seat of the
                        // caster's model.
                        CustomEntityManager.getInstance().addPassenger((LivingEntity) abstractEntity.getBukkitEntity(), seat);

                        if (control != null)
                            seat.setCanControl(control);

                        return SkillResult.SUCCESS;
                    } else {
                        return SkillResult.INVALID_CONFIG;
                    }
                } else {
                    return SkillResult.INVALID_CONFIG;
                }
            } else {
                return SkillResult.INVALID_CONFIG;
            }
        } else {
            String debugStr = entity.getUniqueId() + " " + entity.getName() + " - " + entity.getLocation();
            DebugLogger.warn("Warning: MythicMobs entity " + debugStr + " is not a custom entity!");
            return SkillResult.INVALID_TARGET;
        }
    }
}
