// Stand-in for the Bukkit API enum org.bukkit.event.inventory.InventoryType (the host server is not available here).
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, PLAYER, CRAFTING, CREATIVE, WORKBENCH, FURNACE, BLAST_FURNACE, SMOKER
}
