// Stand-in for the Bukkit API enum org.bukkit.plugin.ServicePriority (the host server is not available here).
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
