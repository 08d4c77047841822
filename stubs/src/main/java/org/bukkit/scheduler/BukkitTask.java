// Stand-in for the Bukkit API interface org.bukkit.scheduler.BukkitTask (the host server is not available here).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitTask {
    int getTaskId();

    Plugin getOwner();

    boolean isSync();

    boolean isCancelled();

    void cancel();
}
