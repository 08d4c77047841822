// Stand-in for the Bukkit API enum org.bukkit.entity.EntityType (the host server is not available here).
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ITEM, ZOMBIE, ITEM_FRAME, ARMOR_STAND, PIG, COW, ITEM_DISPLAY,
    EXPERIENCE_ORB, SKELETON, SHULKER
}
