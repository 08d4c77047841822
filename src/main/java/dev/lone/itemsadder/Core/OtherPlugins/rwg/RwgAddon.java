/*
 * Compatibility addon for RealisticWorldGenerator. When enabled, it builds the placer, parser and
 * block saver that handle custom blocks under the ia namespace.
 */
package dev.lone.itemsadder.Core.OtherPlugins.rwg;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.CompatibilityAddon;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.ICompatibilityManager;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.IPluginPackage;

import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public final class RwgAddon extends CompatibilityAddon {

    /**
     * Namespace passed to the placer, parser and block saver and stored in each CustomBlockData
     * they create.
     */
    public static final String NAMESPACE = "ia";

    public RwgAddon(final @NotNull ICompatibilityManager manager, final @NotNull Plugin plugin, final @NotNull IPluginPackage pluginPackage) {
        super(manager, plugin, pluginPackage);
    }


    @Override
    protected void onEnable(RealisticWorldGenerator rwg, IPluginPackage pluginPackage) {
        // None of the three objects is stored here; each receives the api and this addon.
        new RwgPlacer(rwg, this);
        new RwgParser(rwg, this);
        new RwgBlockSaver(rwg,this);
    }

    @Override
    protected void onDisable(RealisticWorldGenerator rwg, IPluginPackage pluginPackage) {

    }
}
