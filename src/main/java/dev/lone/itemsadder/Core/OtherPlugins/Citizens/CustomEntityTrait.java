/*
 * Citizens trait that puts a custom entity model, or a player model with a skin, on an NPC's
 * entity. Citizens persists namespacedId and customPlayerSkin through @Persist. On each spawn,
 * onSpawn uses them to attach a new renderer when the model ID is known, and despawn or removal of
 * the trait stops that renderer. Renderers belong to CustomEntityManager and are looked up through
 * the NPC's current entity or its UUID. The custom entities config flag gates load and onSpawn.
 */
package dev.lone.itemsadder.Core.OtherPlugins.Citizens;

import itemsadder.recipes.ConfigFlags;
import itemsadder.recipes.CustomEntityManager;
import itemsadder.recipes.EntityRenderer;
import itemsadder.recipes.EntityUtils;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.persistence.Persist;
import net.citizensnpcs.api.trait.Trait;
import net.citizensnpcs.api.util.DataKey;
import net.citizensnpcs.trait.HologramTrait;
import net.citizensnpcs.trait.SkinTrait;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

public class CustomEntityTrait extends Trait
{

    public CustomEntityTrait()
    {
        // CitizensHook matches this name to find NPCs that carry the trait.
        super("customentity");
    }
    /**
     * The entity type is corrected before the trait is fetched or added, so an NPC with an
     * unsupported entity is first switched to a zombie.
     */
    public static CustomEntityTrait inject(net.citizensnpcs.api.npc.NPC npc)
    {
        fixEntityType(npc);
        return npc.getOrAddTrait(CustomEntityTrait.class);
    }

    /**
     * Citizens persists this under the given key. While it is null, onSpawn attaches nothing.
     */
    @Persist("namespacedId")
    String namespacedId;
    @Persist("customPlayerSkin")
    String customPlayerSkin;

    @Override
    public void load(DataKey key)
    {
        if (!ConfigFlags.customEntities) return;
    }

    @Override
    public void onSpawn()
    {
        if (!ConfigFlags.customEntities) return;

        if(namespacedId != null)
        {
            // An ID the manager does not know leaves the NPC as its plain entity.
            if(!CustomEntityManager.getInstance().customEntities.containsKey(namespacedId)) return;

            // Passing false means the player options (silence, name hologram, hologram line
            // height) are not applied again on every spawn.
            initRenderer(false);
        }
    }

    @Override
    public void onDespawn()
    {
        EntityRenderer renderer = getRenderer();

        if (renderer != null)
        {
            // Same call as in onRemove except for the last argument, which is true only when the
            // trait is removed.
            CustomEntityManager.getInstance().stopRenderer(
                    renderer,
                    false, false);
        }
    }

    /**
     * Left empty, so this override writes nothing to the key itself.
     */
    @Override public void save(DataKey key){}

    @Override public void run(){}

    @Override public void onAttach(){}

    @Override
    public void onRemove()
    {
        EntityRenderer renderer = getRenderer();

        if (renderer != null)
        {
            CustomEntityManager.getInstance().stopRenderer(
                    renderer,
                    false, true);
        }
    }

    public void applyModel(String namespacedId, boolean spawn)
    {
        // The ID is stored before initRenderer because attachNewRenderer reads it. Passing spawn
        // as true also applies the player options.
        this.namespacedId = namespacedId;
        initRenderer(spawn);
    }

    public void initPlayerModel(@Nullable String customPlayerSkin)
    {
        // Uses the reserved ID "_iainternal:player" and always applies the player options.
        this.namespacedId = "_iainternal:player";
        this.customPlayerSkin = resolvePlayerSkin(customPlayerSkin);

        initRenderer(true);
    }

    /**
     * The keywords resolve from the NPC's SkinTrait: texture, then skin name, then the NPC's name,
     * whose skin Citizens shows when none is set. With no SkinTrait the keyword itself is returned.
     */
    private String resolvePlayerSkin(String skin)
    {
        if(skin == null) return null;
        // Any other skin string, such as a texture or a player name, is returned as given.
        if (skin.equals("CITIZENS_SKIN") || skin.equals("KEEP_CURRENT_SKIN"))
        {
            var trait = npc.getTraitNullable(SkinTrait.class);
            if (trait != null)
            {
                if (trait.getTexture() != null)
                    skin = trait.getTexture();
                else if (trait.getSkinName() != null)
                    skin = trait.getSkinName();
                else if (npc.getName() != null)
                    skin = npc.getName();
            }
        }
        return skin;
    }

    public void changePlayerSkin(String skin)
    {
        var npcUUID = npc.getEntity().getUniqueId();
        var renderer = CustomEntityManager.getInstance().getRendererByUuid(npcUUID);
        // Does nothing when no renderer exists for the NPC's current entity.
        if (renderer == null) return;
        // Switch to the player model if the current model is not one
        if(!CustomEntityManager.isPlayerModel(renderer))
        {
            this.namespacedId = "_iainternal:player";
            // Attaches a new player-model renderer without player options, and it replaces the one
            // found above for the skin change.
            renderer = initRenderer(false);
        }

        renderer.changePlayerSkin(resolvePlayerSkin(skin));
        // Stores the renderer's resulting skin so the persisted value matches what is shown.
        this.customPlayerSkin = renderer.getSkin();
    }



    /**
     * EntityUtils decides support, and any unsupported entity type becomes a zombie.
     */
    public static void fixEntityType(NPC npc)
    {
        var entity = npc.getEntity();
        if (!EntityUtils.isSupported(entity))
            npc.setBukkitEntityType(EntityType.ZOMBIE);
    }

    @Nullable EntityRenderer initRenderer(boolean applyPlayerOptions)
    {
        if (applyPlayerOptions)
        {
            // These settings are written into the NPC's data with setPersistent, and the sounds
            // are set to empty strings.
            npc.setAlwaysUseNameHologram(true);
            npc.data().setPersistent(NPC.Metadata.SILENT, true);
            npc.data().setPersistent(NPC.Metadata.AMBIENT_SOUND, "");
            npc.data().setPersistent(NPC.Metadata.DEATH_SOUND, "");
            npc.data().setPersistent(NPC.Metadata.HURT_SOUND, "");

            var hologram = npc.getTraitNullable(HologramTrait.class);
            // Only a line height of -1 is replaced, by 0; any other height is kept.
            if (hologram != null && hologram.getLineHeight() == -1)
                hologram.setLineHeight(0);
        }

        return attachNewRenderer();
    }

    private EntityRenderer attachNewRenderer()
    {
        // The custom skin is applied before prepare and refresh, so the renderer is prepared with
        // that skin already set.
        EntityRenderer renderer = CustomEntityManager.getInstance().attachCustomEntity(
                namespacedId, (LivingEntity) npc.getEntity(), true);
        if(customPlayerSkin != null)
            renderer.changePlayerSkin(customPlayerSkin);
        renderer.prepare();
        renderer.refresh();

        return renderer;
    }

    public void playAnim(String animName, int secondsDuration)
    {
        var npcUUID = npc.getEntity().getUniqueId();
        var renderer = CustomEntityManager.getInstance().getRendererByUuid(npcUUID);
        if (renderer == null) return;

        // Player models and excluded model IDs play the animation as an emote. If the emote
        // reports a model ID, that ID is stored so it persists. secondsDuration is used only in
        // the other branch.
        if(CustomEntityManager.isPlayerModel(renderer) || CustomEntityManager.getInstance().getExcludedModelIds().contains(namespacedId))
        {
            String emoteModel = CustomEntityManager.playEmoteOnRenderer(renderer, animName).namespacedId;
            if (emoteModel != null)
                this.namespacedId = emoteModel;
        }
        else
        {
            renderer.playAnim(animName, secondsDuration);
        }
    }

    public void pauseAnim()
    {
        var npcUUID = npc.getEntity().getUniqueId();
        var renderer = CustomEntityManager.getInstance().getRendererByUuid(npcUUID);
        if (renderer == null) return;
        // Pauses the renderer's animator; does nothing when the NPC has no renderer.
        renderer.getAnimator().pause();
    }

    public EntityRenderer getRenderer()
    {
        // Looks the renderer up by the entity itself, whereas the animation and skin methods use
        // the entity's UUID.
        return CustomEntityManager.getInstance().getRenderer(npc.getEntity());
    }
}
