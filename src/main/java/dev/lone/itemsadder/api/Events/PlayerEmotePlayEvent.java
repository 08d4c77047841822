/*
 * Cancellable Bukkit player event naming the emote about to play. The emote name is fixed at
 * construction, and the cancelled flag is the only state listeners can change.
 */
package dev.lone.itemsadder.api.Events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * A player is about to play an emote; cancelling it plays nothing.
 */
public class PlayerEmotePlayEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final String emoteName;
    /**
     * Starts false, and each listener may overwrite it, so a listener that runs later can clear a
     * cancel set by an earlier one.
     */
    private boolean cancelled;

    public PlayerEmotePlayEvent(Player player, String emoteName) {
        super(player);
        this.emoteName = emoteName;
    }

    public String getEmoteName() {
        return emoteName;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
