/*
 * Creates the plug-in's WorldGuard state flags and answers the crafting check. registerFlags,
 * called from onLoad, builds each flag through register and stores it in CRAFT or in the shared
 * Flags fields. canCraft later queries CRAFT at the player's location, so the flags must be
 * registered before it runs.
 */
package dev.lone.itemsadder;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.StateFlag;

import dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins.Plugins.Flags;

import itemsadder.recipes.CustomRecipeBase;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

/**
 * The plug-in's WorldGuard flags, all allowing where no region sets them, and the region checks on them.
 */
public class WGUtils
{
    /**
     * Null until registerFlags runs.
     */
    public static StateFlag CRAFT;

    /**
     * WorldGuard takes new flags only while the plug-ins load, before it enables.
     */
    public static void registerFlags()
    {
        CRAFT = register("ia-craft");
        Flags.FURNITURE_SIT = register("ia-furniture-sit");
        Flags.MOVE_ITEM_TO_CAMPFIRE = register("ia-move-item-to-campfire");
        Flags.REMOVE_ITEM_FROM_CAMPFIRE = register("ia-remove-item-from-campfire");
        Flags.VEHICLE_SIT = register("ia-vehicle-sit");
        Flags.VEHICLE_PLACE = register("ia-vehicle-place");
        Flags.VEHICLE_REMOVE = register("ia-vehicle-remove");
        Flags.VEHICLE_PERSONAL_SIT = register("ia-vehicle-personal-sit");
        Flags.VEHICLE_PERSONAL_REMOVE = register("ia-vehicle-personal-remove");
        Flags.TRADE_MACHINES_USE = register("ia-trade-machines-use");
        Flags.PLACED_BLOCK_INTERACT = register("ia-placed-block-interact");
        Flags.PLACED_FURNITURE_INTERACT = register("ia-placed-furniture-interact");
        Flags.PLACED_ARMORSTAND_INTERACT = register("ia-placed-armorstand-interact");
        Flags.PLACED_ITEMFRAME_INTERACT = register("ia-placed-itemframe-interact");
    }

    private static StateFlag register(String name)
    {
        // The second argument is the state returned for players where no region sets the flag.
        StateFlag flag = new StateFlag(name, true);
        WorldGuard.getInstance().getFlagRegistry().register(flag);
        return flag;
    }

    /**
     * True unless WorldGuard denies ia-craft where the player stands.
     */
    public static boolean canCraft(HumanEntity player, CustomRecipeBase recipe)
    {
        // Checked on each call; without WorldGuard enabled, crafting is always allowed and no
        // WorldGuard query is made.
        if (!Bukkit.getPluginManager().isPluginEnabled("WorldGuard"))
            return true;
        // queryState merges the regions at the location for this player. Only an explicit DENY
        // blocks, so ALLOW and an unset (null) state both return true.
        return WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery().queryState(BukkitAdapter.adapt(player.getLocation()),
                WorldGuardPlugin.inst().wrapPlayer((Player) player), CRAFT) != StateFlag.State.DENY;
    }
}
