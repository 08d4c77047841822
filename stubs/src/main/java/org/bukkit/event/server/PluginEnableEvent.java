// Stand-in for the Bukkit API class org.bukkit.event.server.PluginEnableEvent (the host server is not available here).
package org.bukkit.event.server;

import org.bukkit.plugin.Plugin;

public class PluginEnableEvent extends PluginEvent {
    public PluginEnableEvent(Plugin plugin) {
        super(plugin);
    }
}
