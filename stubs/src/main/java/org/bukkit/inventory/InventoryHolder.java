// Stand-in for the Bukkit API interface org.bukkit.inventory.InventoryHolder (the host server is not available here).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
