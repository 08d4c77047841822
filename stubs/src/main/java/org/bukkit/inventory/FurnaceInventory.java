// Stand-in for the Bukkit API interface org.bukkit.inventory.FurnaceInventory: slots smelting (0), fuel (1), result (2).
package org.bukkit.inventory;

import org.bukkit.block.Furnace;

public interface FurnaceInventory extends Inventory {
    ItemStack getResult();

    ItemStack getSmelting();

    void setResult(ItemStack stack);

    void setSmelting(ItemStack stack);

    @Override
    Furnace getHolder();
}
