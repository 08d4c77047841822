/*
 * Detects whether a Bukkit world is managed by the SlimeWorldManager plugin. init must run first,
 * and it creates the instance only when that plugin is loaded. Until then inst stays null and
 * isSlimeWorld answers false for every world.
 */
package dev.lone.itemsadder.Core.OtherPlugins;

import com.infernalsuite.aswm.api.SlimePlugin;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class AdvancedSlimePaperWrapper
{
    public static void init()
    {
        if(Bukkit.getPluginManager().getPlugin("SlimeWorldManager") == null)
        {
            return;
        }

        inst = new AdvancedSlimePaperWrapper();
    }

    /**
     * This field is resolved when init constructs the instance, which happens only after the same
     * plugin lookup has returned non-null.
     */
    private final SlimePlugin slimeWorldManager = (SlimePlugin) Bukkit.getPluginManager().getPlugin("SlimeWorldManager");

    public static AdvancedSlimePaperWrapper inst;
    public static boolean isSlimeWorld(World world)
    {
        if(inst == null) return false;
        return inst.isSlimeWorldImpl(world);
    }

    boolean isSlimeWorldImpl(World world)
    {
        return slimeWorldManager.getWorld(world.getName()) != null;
    }
}
