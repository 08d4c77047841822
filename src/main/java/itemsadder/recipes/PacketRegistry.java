package itemsadder.recipes;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** The plug-in's Bukkit listeners and the events it fires. */
public class PacketRegistry {
    /**
     * Events are matched by reference, and each is held only while its dispatch runs.
     */
    private static final Set<Event> firing = Collections.newSetFromMap(new IdentityHashMap<>());

    public static void register(Listener listener, Plugin plugin) {
        Bukkit.getPluginManager().registerEvents(listener, plugin);
    }

    /** A null listener is ignored. */
    public static void unregister(Listener listener) {
        if (listener != null)
            HandlerList.unregisterAll(listener);
    }

    /** @return false when a listener cancelled the event */
    public static boolean callEvent(Event event) {
        firing.add(event);
        // The finally removes the event even when a listener throws, so it never stays marked as
        // the plug-in's own.
        try {
            Bukkit.getPluginManager().callEvent(event);
        } finally {
            firing.remove(event);
        }
        // An event that cannot be cancelled always returns true.
        return !(event instanceof Cancellable cancellable && cancellable.isCancelled());
    }

    /** True for an event the plug-in itself is firing (to ask the other plug-ins), not one of a player's actions. */
    public static boolean isIgnoredEvent(Event event) {
        return firing.contains(event);
    }
}
