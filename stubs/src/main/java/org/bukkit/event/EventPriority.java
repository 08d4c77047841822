// Stand-in for the Bukkit API enum org.bukkit.event.EventPriority (the host server is not available here).
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
