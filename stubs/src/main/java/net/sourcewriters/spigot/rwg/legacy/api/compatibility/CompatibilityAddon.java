// Stand-in for RealisticWorldGenerator's base of compatibility add-ons (not served by any registry).
package net.sourcewriters.spigot.rwg.legacy.api.compatibility;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import org.bukkit.plugin.Plugin;

public abstract class CompatibilityAddon {
    protected CompatibilityAddon(ICompatibilityManager manager, Plugin plugin, IPluginPackage pluginPackage) {
    }

    protected abstract void onEnable(RealisticWorldGenerator rwg, IPluginPackage pluginPackage);

    protected abstract void onDisable(RealisticWorldGenerator rwg, IPluginPackage pluginPackage);
}
