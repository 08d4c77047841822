// Stand-in for the Bukkit API class org.bukkit.event.server.PluginDisableEvent (the host server is not available here).
package org.bukkit.event.server;

import org.bukkit.plugin.Plugin;

public class PluginDisableEvent extends PluginEvent {
    public PluginDisableEvent(Plugin plugin) {
        super(plugin);
    }
}
