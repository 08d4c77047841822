// Stand-in for the Bukkit API interface org.bukkit.block.Furnace (also blast furnaces and smokers).
package org.bukkit.block;

import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.InventoryHolder;

public interface Furnace extends BlockState, InventoryHolder {
    @Override
    FurnaceInventory getInventory();

    int getCookTimeTotal();
}
