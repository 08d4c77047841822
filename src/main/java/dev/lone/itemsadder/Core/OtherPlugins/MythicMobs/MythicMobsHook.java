/*
 * Connects MythicMobs skill and drop loading to ItemsAdder custom entities and items. A single
 * lazily created instance listens for MythicMobs load events. Each event is matched by a
 * lower-cased name or key. On a match, the handler builds the matching mechanic, targeter or drop
 * and registers it on the event. The static helpers read optional properties from a MythicMobs
 * line config and let the mechanics tell "not set" apart from a real value.
 */
package dev.lone.itemsadder.Core.OtherPlugins.MythicMobs;

import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.drops.CustomItemDrop;
import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.mechanics.BoneMechanic;
import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.mechanics.CustomEntityMechanic;
import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.mechanics.DismountMechanic;
import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.mechanics.MountMechanic;
import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.targeters.BoneTargeter;

import io.lumine.mythic.api.config.MythicLineConfig;
import io.lumine.mythic.bukkit.events.MythicDropLoadEvent;
import io.lumine.mythic.bukkit.events.MythicMechanicLoadEvent;
import io.lumine.mythic.bukkit.events.MythicTargeterLoadEvent;
import io.lumine.mythic.core.skills.SkillMechanic;

import itemsadder.recipes.CustomStack;
import itemsadder.recipes.ItemsManager;
import itemsadder.recipes.PacketRegistry;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.Nullable;

public class MythicMobsHook implements Listener {
    /**
     * Shared singleton. register, reload and unregister all act on this one instance, and it is
     * only created by inst().
     */
    private static MythicMobsHook inst;
    public static MythicMobsHook inst()
    {
        if (inst == null)
            inst = new MythicMobsHook();
        return inst;
    }

    /**
     * Always passes the singleton from inst(), not this, so calling register on any instance
     * registers the same listener.
     */
    public void register(Plugin plugin)
    {
        PacketRegistry.register(inst(), plugin);
    }

    /**
     * Does nothing until inst() has run at least once. After that it runs the MythicMobs reload
     * command as the console sender.
     */
    public static void reload() {
        if (inst == null)
            return;
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "mythicmobs reload");
    }

    /**
     * A no-op if the singleton was never created, so it is harmless to call before register.
     */
    public void unregister() {
        if (inst != null) {
            PacketRegistry.unregister(inst);
        }
    }

    @EventHandler
    public void onMythicMechanicLoad(MythicMechanicLoadEvent event) {
        SkillMechanic mechanic = null;

        // Matching is case-insensitive, so "Bone", "BONE" and "bone" all build a BoneMechanic.
        switch(event.getMechanicName().toLowerCase()) {
            case "customentity": {
                mechanic = new CustomEntityMechanic(event.getContainer(), event.getConfig().getLine(), event.getConfig());
                break;
            }
            case "bone": {
                mechanic = new BoneMechanic(event.getContainer(), event.getConfig().getLine(), event.getConfig());
                break;
            }
            case "mountentity": {
                mechanic = new MountMechanic(event.getContainer(), event.getConfig().getLine(), event.getConfig());
                break;
            }
            case "dismountentity": {
                mechanic = new DismountMechanic(event.getContainer(), event.getConfig().getLine(), event.getConfig());
            }
        }

        // Unknown mechanic names leave the event untouched, so mechanics this hook does not handle
        // are passed over.
        if (mechanic != null) {
            event.register(mechanic);
        }

    }

    @EventHandler
    public void onMythicDropLoad(MythicDropLoadEvent event) {
        // The drop key is looked up as an ItemsAdder item id. Keys with no such item are ignored
        // and no drop is registered.
        String key = event.getConfig().getKey();
        CustomStack customStack = ItemsManager.getInstance().getItem(key);
        if (customStack != null)
            event.register(new CustomItemDrop(event.getConfig(), event.getContainer().getLine(), customStack));
    }

    @EventHandler
    public void onMythicTargeterLoad(MythicTargeterLoadEvent event) {
        BoneTargeter targeter = null;

        // "bone" is the only targeter name handled. Every other name leaves targeter null.
        switch(event.getTargeterName().toLowerCase()) {
            case "bone": {
                targeter = new BoneTargeter(event.getConfig());
            }
        }

        if(targeter != null) {
            event.register(targeter);
        }

    }

    /**
     * A property counts as present only when its string value is non-null, whatever type it is
     * later read as.
     */
    public static boolean hasProp(MythicLineConfig config, String propName) {
        return config.getString(propName) != null;
    }

    @Nullable
    public static Integer getInteger(MythicLineConfig config, String propName) {
        // Returns null rather than a default when the property is absent, so an unset value is not
        // confused with 0.
        if(hasProp(config, propName)) {
            return config.getInteger(propName);
        }
        return null;
    }
    @Nullable
    public static Boolean getBoolean(MythicLineConfig config, String propName) {
        if(hasProp(config, propName)) {
            return config.getBoolean(propName);
        }
        return null;
    }

    /**
     *
     * @param config MythicMobs line config
     * @return NULL if the properties are not set. Otherwise, return the value.
     */
    @Nullable
    public static Integer getInteger(MythicLineConfig config, String[] propNames) {
        // Aliases are tried in order and the first one that is set wins. For example, with
        // {"color", "col"} and both set, color is used. An empty array returns null.
        for(String name : propNames) {
            Integer value = getInteger(config, name);
            if(value != null) {
                return value;
            }
        }
        return null;
    }
    /**
     *
     * @param config MythicMobs line config
     * @return NULL if the properties are not set. Otherwise, return the value.
     */
    @Nullable
    public static Boolean getBoolean(MythicLineConfig config, String[] propNames) {
        for(String name : propNames) {
            Boolean value = getBoolean(config, name);
            if(value != null) {
                return value;
            }
        }
        return null;
    }
}
