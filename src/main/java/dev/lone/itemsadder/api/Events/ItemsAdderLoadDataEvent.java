/*
 * Bukkit event with no data, fired at the end of onEnable; all instances share one static handler
 * list, as Bukkit requires.
 */
package dev.lone.itemsadder.api.Events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * The plug-in has (re)loaded its content pack.
 */
public class ItemsAdderLoadDataEvent extends Event {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
