// Stand-in for CraftBukkit's org.bukkit.craftbukkit.scheduler.CraftScheduler (the host server is not available
// here): every task, sync or async, runs on the server thread when its tick comes (deterministic).
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Unlike CraftBukkit, which hands asynchronous tasks to a thread pool, every task here runs inside
 * heartbeat, one after another, so a task scheduled as asynchronous that blocks holds up every
 * later task of that tick.
 */
public class CraftScheduler implements BukkitScheduler {
    private final BaseServer server;
    private final List<CraftTask> tasks = new ArrayList<>();
    private int nextId = 1;

    CraftScheduler(BaseServer server) {
        this.server = server;
    }

    private synchronized CraftTask schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean sync) {
        if (plugin == null || runnable == null) {
            throw new IllegalArgumentException(plugin == null ? "Plugin cannot be null" : "Task cannot be null");
        }
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        }
        long repeat = period == 0 ? 1 : Math.max(period, -1);
        CraftTask task = new CraftTask(nextId++, plugin, runnable, sync, repeat);
        task.nextRun = server.getCurrentTick() + Math.max(delay, 1);
        tasks.add(task);
        return task;
    }

    /** Runs the tasks due at this tick, in (due tick, scheduling) order. */
    void heartbeat(long tick) {
        List<CraftTask> due;
        synchronized (this) {
            due = new ArrayList<>(tasks.stream().filter(t -> t.nextRun <= tick).toList());
        }
        due.sort(Comparator.comparingLong((CraftTask t) -> t.nextRun).thenComparingInt(t -> t.id));
        for (CraftTask task : due) {
            if (task.cancelled) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (Throwable t) {
                server.getLogger().log(Level.WARNING, "Task #" + task.id + " for "
                        + task.owner.getDescription().getFullName() + " generated an exception", t);
            }
            synchronized (this) {
                if (task.period > 0 && !task.cancelled) {
                    task.nextRun = tick + task.period;
                } else {
                    tasks.remove(task);
                }
            }
        }
    }

    private synchronized void cancelWhere(java.util.function.Predicate<CraftTask> which) {
        tasks.removeIf(t -> {
            if (which.test(t)) {
                t.cancelled = true;
                return true;
            }
            return false;
        });
    }

    @Override
    public void cancelTask(int taskId) {
        cancelWhere(t -> t.id == taskId);
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        cancelWhere(t -> t.owner == plugin);
    }

    void cancelAll() {
        cancelWhere(t -> true);
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1, true).id;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1, true);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1, false);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1, true);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period, true);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period, false);
    }

    private final class CraftTask implements BukkitTask {
        final int id;
        final Plugin owner;
        final Runnable runnable;
        final boolean sync;
        final long period;
        long nextRun;
        volatile boolean cancelled;

        CraftTask(int id, Plugin owner, Runnable runnable, boolean sync, long period) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.sync = sync;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelTask(id);
        }
    }
}
