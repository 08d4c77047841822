package itemsadder.recipes;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

/**
 * The plug-in's Bukkit listeners and the events it fires.
 */
public class PacketRegistry {

    public static void register(Listener listener, Plugin plugin) {
        Bukkit.getPluginManager().registerEvents(listener, plugin);
    }

    /**
     * A null listener is ignored.
     */
    public static void unregister(Listener listener) {
        if (listener != null)
            HandlerList.unregisterAll(listener);
    }

    /**
     * @return false when a listener cancelled the event
     */
    public static boolean callEvent(Event event) {
        Bukkit.getPluginManager().callEvent(event);
        return !(event instanceof Cancellable cancellable && cancellable.isCancelled());
    }
}
