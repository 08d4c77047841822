/*
 * A MythicMobs skill mechanic that makes the caster a custom entity or changes the animations of
 * its existing model. If an id or a player skin is configured, the caster gets that model
 * attached. Otherwise the caster's current renderer is used. The resulting renderer then gets any
 * configured idle, walk, attack and death animations. Finally its animator is either paused or
 * given a one-shot animation to play.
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
import itemsadder.recipes.EntityRenderer;

import org.bukkit.entity.LivingEntity;

public class CustomEntityMechanic extends SkillMechanic implements ITargetedEntitySkill {

    /**
     * Stays null when no id, model, entity or playerskin option is given. In that case casts only
     * change animations on a model that is already attached.
     */
    private final String namespacedId;
    private final String playerSkin;
    private final String animationPlay;
    private final boolean animationStop;
    private final String animationIdle;
    private final String animationWalk;
    private final String animationAttack;
    private final String animationDeath;

    public CustomEntityMechanic(CustomMechanic mythicMechanic, String line, MythicLineConfig mlc) {
        super(mythicMechanic.getManager(), line, mlc);
        this.setAsyncSafe(false);

        // A player skin overrides any id, model or entity option, because the internal player
        // model id is always used then.
        playerSkin = mlc.getString(new String[]{"playerskin"}, null, new String[0]);
        if (playerSkin == null)
            namespacedId = mlc.getString(new String[]{"id", "model", "entity"});
        else
            namespacedId = "_iainternal:player";

        animationPlay = mlc.getString(new String[]{"play"});
        animationStop = mlc.getBoolean("stop");
        animationIdle = mlc.getString("idle");
        animationWalk = mlc.getString("walk");
        animationAttack = mlc.getString("attack");
        animationDeath = mlc.getString("death");
    }

    @Override
    public SkillResult castAtEntity(SkillMetadata skillMetadata, AbstractEntity abstractEntity)
    {
        var entity = BukkitAdapter.adapt(skillMetadata.getCaster().getEntity());

        if (!(entity instanceof LivingEntity)) {
            DebugLogger.error("Error loading MythicMobs entity: " + entity.getName() + ". You must use only living entities. For example: ZOMBIE, SKELETON...");
            return SkillResult.INVALID_TARGET; // Not valid target, as this must be a living entity.
        }

        // The async flag is cleared around spawn so spawning runs synchronously, then set back to
        // false, as the constructor set it, so later casts stay on the server thread too.
        setAsyncSafe(false);
        EntityRenderer ce;
        // An id that is not a known custom entity fails with CONDITION_FAILED before anything is
        // attached to the caster.
        if (namespacedId != null) {
            if (!CustomEntityManager.getInstance().customEntities.containsKey(namespacedId)) {
                DebugLogger.error("Unknown custom entity id '" + namespacedId + "' in MythicMobs config.");
                return SkillResult.CONDITION_FAILED;
            }
            ce = CustomEntityManager.getInstance().attachCustomEntityWithSkin(namespacedId, playerSkin, (LivingEntity) entity, true, true, false, true);
        }
        else
            ce = CustomEntityManager.getInstance().getRenderer(entity);
        setAsyncSafe(false);

        if (ce != null) {
            // Each animation is looked up by name on the renderer and set only when that option
            // was given.
            if (animationIdle != null) {
                ce.setIdleAnimation(ce.getAnimation(animationIdle));
            }
            if (animationWalk != null) {
                ce.setWalkAnimation(ce.getAnimation(animationWalk));
            }
            if (animationAttack != null) {
                ce.setAttackAnimation(ce.getAnimation(animationAttack));
            }
            if (animationDeath != null) {
                ce.setDeathAnimation(ce.getAnimation(animationDeath));
            }
            // stop takes priority over play. When stop is true, play is ignored and the animator
            // is paused. Otherwise play starts the named animation from 0.
            if (animationStop) {
                ce.getAnimator().pause();
            } else if (animationPlay != null) {
                ce.playAnim(animationPlay, 0);
            }

            return SkillResult.SUCCESS;
        } else {
            String debugStr = entity.getUniqueId() + " " + entity.getName() + " - " + entity.getLocation();
            DebugLogger.warn("Warning: MythicMobs entity " + debugStr + " is not a custom entity!");
            return SkillResult.INVALID_TARGET;
        }
    }
}
