// Stand-in for RealisticWorldGenerator's description of the plug-in an add-on belongs to (not served by any registry).
package net.sourcewriters.spigot.rwg.legacy.api.compatibility;

public interface IPluginPackage {
}
