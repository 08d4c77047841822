// Stand-in for the Bukkit API class org.bukkit.event.Event (the host server is not available here).
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }

    /** The stand-in's plug-in manager keeps the registrations, so an event needs no list of its own. */
    public HandlerList getHandlers() {
        return new HandlerList();
    }
}
