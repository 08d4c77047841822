// Stand-in for the Bukkit API interface org.bukkit.event.Cancellable (the host server is not available here).
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
