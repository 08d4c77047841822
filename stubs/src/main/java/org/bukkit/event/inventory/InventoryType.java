// Stand-in for the Bukkit API enum org.bukkit.event.inventory.InventoryType (the host server is not available here).
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST,
    WORKBENCH,
    CRAFTER,
    CRAFTING,
    FURNACE,
    BLAST_FURNACE,
    SMOKER,
    CREATIVE,
    PLAYER;

    public enum SlotType {
        RESULT, CRAFTING, CONTAINER, QUICKBAR, FUEL, OUTSIDE
    }
}
