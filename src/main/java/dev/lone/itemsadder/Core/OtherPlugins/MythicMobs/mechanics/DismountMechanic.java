/*
 * A MythicMobs skill mechanic that takes passengers off named seats of the caster's custom entity
 * model. It can instead destroy the caster's whole renderer. The seat names come from one
 * comma-separated option read at load time. Each cast looks up the caster's renderer and removes
 * the passenger from each listed seat that exists.
 */
package dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.mechanics;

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

public class DismountMechanic extends SkillMechanic implements ITargetedEntitySkill {

    private final String[] seatsNames;
    private final boolean all;

    public DismountMechanic(CustomMechanic mythicMechanic, String line, MythicLineConfig mlc) {
        super(mythicMechanic.getManager(), line, mlc);
        this.setAsyncSafe(false);

        // The bones option is split on commas with no trimming. For example, "front,back" gives
        // two names, while "front, back" gives "front" and " back".
        String bones = mlc.getString(new String[]{"bones"});
        if (bones == null)
            seatsNames = null;
        else if (bones.contains(","))
            seatsNames = bones.split(",");
        else
            seatsNames = new String[]{bones};

        all = mlc.getBoolean("all");
    }

    public SkillResult castAtEntity(SkillMetadata skillMetadata, AbstractEntity abstractEntity) {
        var entity = BukkitAdapter.adapt(skillMetadata.getCaster().getEntity());

        if (!(entity instanceof LivingEntity)) {
            DebugLogger.error("Error loading MythicMobs entity: " + entity.getName() + ". You must use only living entities. For example: ZOMBIE, SKELETON...");
            return SkillResult.INVALID_TARGET; // Not valid target, as this must be a living entity.
        }

        var ce = CustomEntityManager.getInstance().getRenderer(entity);

        if (ce != null) {
            // all=true destroys the caster's whole renderer instead of clearing seats, and the
            // bones option is ignored.
            if (all) {
                CustomEntityManager.getInstance().destroyRenderer(ce);
                return SkillResult.SUCCESS;
            }

            if (seatsNames == null)
                return SkillResult.INVALID_CONFIG;

            // Every listed seat is dismounted; names the model has no seat for are skipped.
            boolean dismounted = false;
            for (String seatName : seatsNames) {
                Passenger seat = ce.getSeat(seatName);
                //noinspection Duplicates
                if (seat != null) {
                    // The target must be a living entity, even though only the seat is used to
                    // remove the passenger. A non-living target returns INVALID_CONFIG at once,
                    // even if earlier seats in the list were already cleared.
                    if (abstractEntity.getBukkitEntity() instanceof LivingEntity) {
                        CustomEntityManager.getInstance().removePassengerFromSeat(seat);
                        dismounted = true;
                    } else {
                        return SkillResult.INVALID_CONFIG;
                    }
                }
            }
            if (dismounted)
                return SkillResult.SUCCESS;

            // No listed seat was found, or the split produced no names, such as bones=",".
            return seatsNames.length > 0 ? SkillResult.INVALID_CONFIG : SkillResult.CONDITION_FAILED;
        } else {
            String debugStr = entity.getUniqueId() + " " + entity.getName() + " - " + entity.getLocation();
            DebugLogger.warn("Warning: MythicMobs entity " + debugStr + " is not a custom entity!");
            return SkillResult.INVALID_TARGET;
        }
    }
}
