package itemsadder.recipes;

import dev.lone.itemsadder.Main;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The plug-in's tasks on the server scheduler. Each task is kept under the class that scheduled it,
 * so cancelTasks(owner) stops all the tasks of that class.
 */
public class SchedulerUtil {
    private static final StackWalker stack = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);
    /**
     * Guarded by the class lock, since tasks can be added from timer threads as well as the server
     * thread.
     */
    private static final Map<Class<?>, List<BukkitTask>> tasks = new HashMap<>();

    private static synchronized void track(BukkitTask task) {
        // The owner is the first caller outside this class; a task scheduled by Passenger through
        // runSync is filed under Passenger.
        Class<?> owner = stack.walk(frames -> frames.map(StackWalker.StackFrame::getDeclaringClass)
                .filter(c -> c != SchedulerUtil.class).findFirst().orElse(SchedulerUtil.class));
        List<BukkitTask> list = tasks.computeIfAbsent(owner, c -> new ArrayList<>());
        // Cancelled tasks are dropped whenever a new one is added.
        list.removeIf(BukkitTask::isCancelled);
        list.add(task);
    }

    public static synchronized void cancelTasks(Class<?> owner) {
        // The owner's list is removed, so tasks it schedules later start a new list.
        List<BukkitTask> list = tasks.remove(owner);
        if (list != null)
            list.forEach(BukkitTask::cancel);
    }

    public static void runLater(Runnable task, long delayTicks) {
        track(Bukkit.getScheduler().runTaskLater(Main.getInstance(), task, delayTicks));
    }

    /** On the next tick, on the server thread. */
    public static void runTask(Runnable task) {
        track(Bukkit.getScheduler().runTask(Main.getInstance(), task));
    }

    /** At once when called on the server thread, else on the next tick. */
    public static void runSync(Runnable task) {
        // On the server thread the task runs at once, and nothing is tracked.
        if (Bukkit.isPrimaryThread())
            task.run();
        else
            runTask(task);
    }

    public static void runRepeating(Runnable task, long periodTicks) {
        // The first run happens without delay, then once every periodTicks.
        track(Bukkit.getScheduler().runTaskTimer(Main.getInstance(), task, 0L, periodTicks));
    }

    /** The task is given its own BukkitRunnable, so it can cancel itself. */
    public static void runTimer(Consumer<BukkitRunnable> task, long delayTicks, long periodTicks) {
        track(runnable(task).runTaskTimer(Main.getInstance(), delayTicks, periodTicks));
    }

    public static void runTimerAsync(Consumer<BukkitRunnable> task, long delayTicks, long periodTicks) {
        // The task runs off the server thread, so it must not change the world directly.
        track(runnable(task).runTaskTimerAsynchronously(Main.getInstance(), delayTicks, periodTicks));
    }

    private static BukkitRunnable runnable(Consumer<BukkitRunnable> task) {
        return new BukkitRunnable() {
            @Override
            public void run() {
                task.accept(this);
            }
        };
    }
}
