/*
 * Bukkit event carrying only the player who placed the block; both getHandlers and getHandlerList
 * return one static HandlerList, as Bukkit's event bus requires of every event class.
 */
package dev.lone.itemsadder.api.Events;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/** Fired when a player's action placed a custom block. */
public class CustomBlockPlaceEvent extends PlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public CustomBlockPlaceEvent(Player player) {
        super(player);
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
