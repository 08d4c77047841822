/*
 * Connects the plugin's custom entities to Citizens NPCs through a trait named "customentity".
 * register and unregister add that trait to the Citizens trait factory and remove it again.
 * unregister also despawns each NPC carrying the trait and flags it with "has_customentity" in its
 * data. reload works in one of two modes, chosen by the static isReload flag. The first call that
 * gets past the empty-registry check reloads the flagged NPCs from the Citizens save storage;
 * later calls save all NPCs and respawn those with the trait. The remaining helpers wrap NPC
 * selection, spawning and ID listing.
 */
package dev.lone.itemsadder.Core.OtherPlugins.Citizens;

import com.google.common.collect.Iterables;

import itemsadder.recipes.DebugLogger;
import itemsadder.recipes.EntityRenderer;
import itemsadder.recipes.ReflectionUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.citizensnpcs.Citizens;
import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.DespawnReason;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.SimpleNPCDataStore;
import net.citizensnpcs.api.trait.Trait;
import net.citizensnpcs.api.trait.TraitInfo;
import net.citizensnpcs.api.util.DataKey;
import net.citizensnpcs.api.util.Storage;

import org.apache.commons.lang.reflect.MethodUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

public class CitizensHook
{
    /**
     * Non-null from register until a deregistration succeeds; isRegistered reads only this.
     */
    private static TraitInfo traitInfo;
    /**
     * Set to true at the end of each reload that passes the empty-registry check, so only the
     * first such call takes the load-from-saves branch.
     */
    private static boolean isReload = false;
    public static boolean isRegistered()
    {
        return traitInfo != null;
    }

    public static void register()
    {
        // unregister and reload match NPC traits against this same "customentity" name.
        traitInfo = TraitInfo.create(CustomEntityTrait.class).withName("customentity");
        CitizensAPI.getTraitFactory().registerTrait(traitInfo);
        DebugLogger.log("Registered Citizens NPC Trait: " + traitInfo.getTraitName());
    }

    public static void unregister()
    {
        // Calling this without a prior register does nothing.
        if (traitInfo == null)
            return;
        try
        {
            CitizensAPI.getTraitFactory().deregisterTrait(traitInfo);
            // Cleared right after deregistering and before the NPC loop, so a failure while
            // despawning still leaves isRegistered false.
            traitInfo = null;
            var npcRegistry = CitizensAPI.getNPCRegistry();
            for (NPC npc : npcRegistry)
            {
                for (Trait t : npc.getTraits())
                {
                    if (t.getName().equals("customentity"))
                    {
                        // The flag lives in the NPC's data so that the next reload can find the
                        // NPCs that lost the trait when it was deregistered.
                        npc.data().set("has_customentity", true);
                        npc.despawn(DespawnReason.RELOAD);
                        DebugLogger.log("Despawned Citizens NPC " + npc.getId() + " on ItemsAdder unload.");
                        // Stops at the first matching trait, so each NPC is flagged and despawned
                        // at most once.
                        break;
                    }
                }
            }
        }
        catch (Throwable ex)
        {
            DebugLogger.error(
                    "Failed to unregister CustomEntity trait for Citizens " +
                            ". Try to update to the latest version.",
                    ex);
        }
    }

    public static void reload()
    {
        var npcRegistry = CitizensAPI.getNPCRegistry();
        // Iterables.size walks the whole registry; an empty registry returns here without setting
        // isReload.
        if(Iterables.size(npcRegistry)== 0)
            return;
        DebugLogger.log("Reloading ItemsAdder Custom Entities Citizens NPCs...");
        int count = 0;


        if(isReload)
        {
            // On repeat reloads, the current NPC state is written to Citizens storage before the
            // NPCs are respawned below.
            saveAll();
        }
        try
        {
            Citizens plugin = (Citizens) CitizensAPI.getPlugin();
            // The data store and its root storage are read by reflection from the fields "saves"
            // and "root". If either field is absent, the outer catch logs the error and no NPC is
            // handled.
            SimpleNPCDataStore dataStore = (SimpleNPCDataStore)
                    ReflectionUtil.getFieldValue(Citizens.class, "saves",plugin);
            Storage storage = (Storage) ReflectionUtil.getFieldValue(SimpleNPCDataStore.class, "root",dataStore);

            // Each sub key under "npc" is named by an NPC's integer ID.
            Iterable<DataKey> data = storage.getKey("npc").getIntegerSubKeys();


            for (NPC npc : npcRegistry)
            {
                if(isReload)
                {
                    for (Trait t : npc.getTraits())
                    {
                        if (t.getName().equals("customentity"))
                        {
                            // respawn does nothing for an NPC that is not currently spawned.
                            respawn(npc);
                            count++;
                            break;
                        }
                    }
                }
                else
                {
                    // NPCs flagged on unload are reloaded from the Citizens saves
                    if (!npc.data().has("has_customentity")) continue;
                    // The flag is consumed, so each flagged NPC is handled once.
                    npc.data().remove("has_customentity");
                    npc.despawn(DespawnReason.RELOAD);
                    try
                    {
                        for (DataKey key : data)
                        {
                            // Key names are parsed as integers. A non-numeric name throws, and the
                            // inner catch logs that failure for this NPC only.
                            if(Integer.parseInt(key.name()) != npc.getId()) continue;

                            // A saved entry with no "name" aborts this NPC through the inner
                            // catch.
                            if (!key.keyExists("name"))
                                throw new RuntimeException("Cound not find a name for NPC: " + npc.getId());
                            String traitNames = key.getString("traitnames");
                            // Entries whose saved trait names lack "customentity" are skipped. For
                            // example, NPC 5 whose key "5" lists "customentity" in traitnames is
                            // loaded from that key.
                            if (!traitNames.contains("customentity")) continue;
                            npc.load(key);
                        }
                        DebugLogger.log("Spawned Citizens NPC " + npc.getId() + " after ItemsAdder resources load.");
                        // The count rises once the key scan ends without an exception.
                        count++;
                    }
                    catch (Throwable ex)
                    {
                        DebugLogger.error(
                                "Failed to respawn Custom Entities Citizens NPC: " + npc, ex);
                    }
                }
            }
        }
        catch (Throwable ex)
        {
            DebugLogger.error("Failed to respawn Custom Entities Citizens NPCs", ex);
        }
        finally
        {
            // The total is logged even when the outer catch fired, so it then shows how many NPCs
            // were handled before the failure.
            DebugLogger.log("Reloaded " + count + " ItemsAdder Custom Entities Citizens NPCs.");
        }

        isReload = true;
    }

    public static void saveAll()
    {
        saveAll(false);
    }

    /**
     * First tries the direct storeNPCs(boolean) call. If that method cannot be linked,
     * NoSuchMethodError is caught and the method is looked up reflectively instead. Any failure,
     * including one in the reflective path, is logged rather than thrown.
     */
    public static void saveAll(boolean async)
    {
        try
        {
            DebugLogger.log("Saving Citizens NPCs");
            try
            {
                ((Citizens) CitizensAPI.getPlugin()).storeNPCs(async);
            }
            catch (NoSuchMethodError e)
            {
                Method m = MethodUtils.getAccessibleMethod(Citizens.class, "storeNPCs", boolean.class);
                m.invoke(CitizensAPI.getPlugin(), false);
            }
        }
        catch (Throwable ex)
        {
            DebugLogger.error("Failed to save Citizens NPCs. Try to update to the latest version.", ex);
        }
    }

    public static boolean isNPC(@Nullable LivingEntity en)
    {
        // A null entity counts as not an NPC and is never passed to Citizens.
        if (en == null) return false;
        return CitizensAPI.getNPCRegistry().isNPC(en);
    }

    public static void spawn(NPC npc)
    {
        if (npc.isSpawned()) return;
        // Respawns at the NPC's stored location, and only when it is currently despawned.
        npc.spawn(npc.getStoredLocation());
    }

    public static void respawn(NPC npc)
    {
        // Unlike spawn, this only cycles an NPC that is already spawned; a despawned NPC stays
        // despawned.
        if (!npc.isSpawned()) return;
        npc.despawn();
        npc.spawn(npc.getStoredLocation());
    }

    public static boolean isNameplateVisible(NPC npc)
    {
        // Defaults to true when the NPC has no nameplate metadata.
        return npc.data().get(NPC.Metadata.NAMEPLATE_VISIBLE, true);
    }

    @Nullable
    public static NPC getSelected(CommandSender sender)
    {
        return CitizensAPI.getDefaultNPCSelector().getSelected(sender);
    }

    @Nullable
    public static EntityRenderer getSelectedNpcEntityRenderer(CommandSender sender)
    {
        // Returns null when the sender has no selected NPC or the selected NPC lacks the trait.
        NPC npc = CitizensAPI.getDefaultNPCSelector().getSelected(sender);
        if (npc == null) return null;

        var trait = npc.getTraitNullable(CustomEntityTrait.class);
        if (trait == null) return null;

        return trait.getRenderer();
    }

    public static List getNpcsIds()
    {
        // The raw list holds the IDs as decimal strings in registry order; for example, NPC 12
        // gives "12".
        List npcIds = new ArrayList();
        var npcRegistry = CitizensAPI.getNPCRegistry();
        for (NPC npc : npcRegistry)
        {
            npcIds.add(Integer.toString(npc.getId()));
        }
        return npcIds;
    }
}
