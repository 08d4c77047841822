// Stand-in for RealisticWorldGenerator's interface of its compatibility manager (not served by any registry).
package net.sourcewriters.spigot.rwg.legacy.api.compatibility;

import org.bukkit.plugin.Plugin;

public interface ICompatibilityManager {
    boolean register(Plugin plugin, Class<? extends CompatibilityAddon> addonClass, String name) throws AddonInitializationException;
}
