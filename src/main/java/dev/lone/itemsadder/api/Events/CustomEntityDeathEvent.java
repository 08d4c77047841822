/*
 * Bukkit entity event pairing the dead entity with the renderer of its custom model;
 * getNamespacedID asks that renderer for the model id on each call, and both handler getters share
 * one static list.
 */
package dev.lone.itemsadder.api.Events;

import itemsadder.recipes.EntityRenderer;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityEvent;

/**
 * The entity under a custom entity model died.
 */
public class CustomEntityDeathEvent extends EntityEvent {
    private static final HandlerList handlers = new HandlerList();
    /**
     * Held only to answer getNamespacedID; the event does not expose it otherwise.
     */
    private final EntityRenderer customEntity;

    public CustomEntityDeathEvent(LivingEntity entity, EntityRenderer customEntity) {
        super(entity);
        this.customEntity = customEntity;
    }

    public String getNamespacedID() {
        return customEntity.getModelId();
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
