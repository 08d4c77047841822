/*
 * Bukkit player event naming the emote that ended and whether it was stopped or ran to its end. It
 * cannot be cancelled, and every field is fixed at construction.
 */
package dev.lone.itemsadder.api.Events;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * A player's emote ended, stopped or finished.
 */
public class PlayerEmoteEndEvent extends PlayerEvent {
    /**
     * Two causes: STOP for an emote cut short, FINISHED for one that ran its full length;
     * listeners switching on it should handle both.
     */
    public enum Cause {
        STOP, FINISHED
    }

    private static final HandlerList handlers = new HandlerList();
    private final String emoteName;
    private final Cause cause;

    public PlayerEmoteEndEvent(Player player, String emoteName, Cause cause) {
        super(player);
        this.emoteName = emoteName;
        this.cause = cause;
    }

    public String getEmoteName() {
        return emoteName;
    }

    public Cause getCause() {
        return cause;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
