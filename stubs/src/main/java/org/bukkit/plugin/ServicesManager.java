// Stand-in for the Bukkit API interface org.bukkit.plugin.ServicesManager (the host server is not available here).
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    void unregisterAll(Plugin plugin);

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
