// Stand-in for the Bukkit API interface org.bukkit.plugin.PluginManager (the host server is not available here).
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public interface PluginManager {
    Plugin getPlugin(String name);

    Plugin[] getPlugins();

    boolean isPluginEnabled(String name);

    void enablePlugin(Plugin plugin);

    void disablePlugin(Plugin plugin);

    void disablePlugins();

    void callEvent(Event event);

    void registerEvents(Listener listener, Plugin plugin);

    Permission getPermission(String name);

    void addPermission(Permission perm);
}
