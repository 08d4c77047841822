// Stand-in for the Bukkit API class org.bukkit.event.HandlerList (the host server is not available here); the
// registrations themselves are kept by the server's plug-in manager.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.CraftPluginManager;

public class HandlerList {
    public static void unregisterAll(Listener listener) {
        ((CraftPluginManager) Bukkit.getPluginManager()).unregisterAll(r -> r.listener() == listener);
    }
}
