package itemsadder.recipes;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/** Fired when the plug-in breaks a block for a player without the server's break event (multiple_break). */
public class InternalBlockBreakEvent extends PlayerEvent {
    /**
     * Bukkit finds an event's listeners through the static getHandlerList, so both methods return
     * this one list.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    public InternalBlockBreakEvent(Player player) {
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
