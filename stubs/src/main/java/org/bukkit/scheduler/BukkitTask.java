// Stand-in for the Bukkit API interface org.bukkit.scheduler.BukkitTask (the host server is not available here).
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    boolean isCancelled();

    void cancel();
}
