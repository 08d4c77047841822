// Stand-in for the Bukkit API interface org.bukkit.inventory.CraftingInventory: slot 0 the result, then the grid.
package org.bukkit.inventory;

public interface CraftingInventory extends Inventory {
    ItemStack getResult();

    ItemStack[] getMatrix();

    void setResult(ItemStack newResult);

    void setMatrix(ItemStack[] contents);

    Recipe getRecipe();
}
