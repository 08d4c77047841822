/*
 * Extends the Bukkit Listener with default hooks: unregister drops the listener from
 * PacketRegistry and cancels SchedulerUtil tasks keyed by its class, and onRegister does nothing.
 */
package itemsadder.recipes;

import org.bukkit.event.Listener;

@SuppressWarnings("all")
public interface ListenerLifecycle extends Listener {

    /**
     * Returns true whether or not a listener was given; a null listener is simply skipped.
     */
    static boolean tryUnregister(final ListenerLifecycle listener) {
        if (listener != null) {
            listener.unregister();
            return true;
        }
        return true;
    }

    default void unregister() {
        PacketRegistry.unregister(this);
        SchedulerUtil.cancelTasks(this.getClass());
    }

    default void onRegister() {
    }
}
