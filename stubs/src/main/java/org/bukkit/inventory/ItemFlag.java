// Stand-in for the Bukkit API enum org.bukkit.inventory.ItemFlag (the host server is not available here).
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS, HIDE_ATTRIBUTES, HIDE_UNBREAKABLE, HIDE_DESTROYS, HIDE_PLACED_ON, HIDE_ADDITIONAL_TOOLTIP, HIDE_DYE,
    HIDE_ARMOR_TRIM, HIDE_STORED_ENCHANTS
}
