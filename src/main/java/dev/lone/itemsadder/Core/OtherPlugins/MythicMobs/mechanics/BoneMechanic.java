/*
 * A MythicMobs skill mechanic that changes the look of bones on the caster's custom entity model.
 * It can change one named bone or all of them. Options are read once when the skill line is
 * loaded. Each cast looks up the caster's renderer and applies only the options that were actually
 * set.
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

import itemsadder.recipes.Bone;
import itemsadder.recipes.EntityRenderer;
import itemsadder.recipes.CustomEntityManager;
import itemsadder.recipes.DebugLogger;

import org.bukkit.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

public class BoneMechanic extends SkillMechanic implements ITargetedEntitySkill {

    /**
     * A null value means the option was not given in the skill line, and the matching bone
     * property is left unchanged.
     */
    @Nullable private final Boolean all;
    @Nullable private final String boneName;
    @Nullable private final Boolean visible;
    @Nullable private final Integer color;
    @Nullable private final Boolean enchant;

    public BoneMechanic(CustomMechanic mythicMechanic, String line, MythicLineConfig mlc) {
        super(mythicMechanic.getManager(), line, mlc);
        this.setAsyncSafe(false);

        // Read through the hook helpers, so a missing option stays null instead of becoming false
        // or 0.
        all = MythicMobsHook.getBoolean(mlc, new String[]{"all"});
        boneName = mlc.getString("name");
        visible = MythicMobsHook.getBoolean(mlc, new String[]{"visible", "vis"});
        color = MythicMobsHook.getInteger(mlc, new String[]{"color", "col"});
        enchant = MythicMobsHook.getBoolean(mlc, new String[]{"enchant", "ench"});
    }

    @Override
    public SkillResult castAtEntity(SkillMetadata skillMetadata, AbstractEntity abstractEntity) {
        // The mechanic acts on the caster's own entity. The targeted abstractEntity is not used.
        var entity = BukkitAdapter.adapt(skillMetadata.getCaster().getEntity());

        if (!(entity instanceof LivingEntity)) {
            DebugLogger.error("Error loading MythicMobs entity: " + entity.getName() + ". You must use only living entities. For example: ZOMBIE, SKELETON...");
            return SkillResult.INVALID_TARGET; // Not valid target, as this must be a living entity.
        }

        var ce = CustomEntityManager.getInstance().getRenderer(entity);

        if (ce != null) {
            // When all is true, every bone gets the options and any name given is ignored.
            if (all != null && all) {
                for (var entry : ce.bones.entrySet()) {
                    applyOptions(ce, entry.getValue());
                }

                return SkillResult.SUCCESS;
            }

            // Without all, a bone name is required. A missing name and an unknown name both return
            // INVALID_CONFIG.
            if (boneName == null) {
                return SkillResult.INVALID_CONFIG;
            }

            var bone = ce.bones.get(this.boneName);

            if (bone != null) {
                applyOptions(ce, bone);
                return SkillResult.SUCCESS;
            } else {
                return SkillResult.INVALID_CONFIG;
            }

        } else {
            // A dead caster with no renderer is reported as success without a warning. A live one
            // is warned about as not being a custom entity.
            if (entity.isDead()) {
                return SkillResult.SUCCESS;
            }

            String debugStr = entity.getUniqueId() + " " + entity.getName() + " - " + entity.getLocation();
            DebugLogger.warn("Warning: MythicMobs entity " + debugStr + " is not a custom entity!");
            return SkillResult.INVALID_TARGET;
        }
    }

    /**
     * Only options that were set are applied, so a skill line with just color=5 changes only the
     * colour. Visibility is set relative to the renderer's owner.
     */
    private void applyOptions(EntityRenderer ce, Bone bone) {
        if (visible != null) {
            bone.setVisible(ce.getOwner(), visible);
        }
        if (enchant != null) {
            bone.setEnchanted(enchant);
        }
        if (color != null) {
            bone.setColor(color);
        }
    }
}
