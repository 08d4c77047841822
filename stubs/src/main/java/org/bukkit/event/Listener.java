// Stand-in for the Bukkit API interface org.bukkit.event.Listener (the host server is not available here).
package org.bukkit.event;

public interface Listener {
}
