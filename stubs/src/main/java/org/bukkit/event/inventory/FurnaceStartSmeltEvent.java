// Stand-in for the Bukkit API class org.bukkit.event.inventory.FurnaceStartSmeltEvent.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.ItemStack;

public class FurnaceStartSmeltEvent extends BlockEvent {
    private final ItemStack source;
    private int totalCookTime;

    /**
     * Keeps no recipe, unlike Bukkit's getRecipe.
     */
    public FurnaceStartSmeltEvent(Block furnace, ItemStack source, CookingRecipe<?> recipe) {
        super(furnace);
        this.source = source;
        this.totalCookTime = recipe.getCookingTime();
    }

    public ItemStack getSource() {
        return source;
    }

    public int getTotalCookTime() {
        return totalCookTime;
    }

    public void setTotalCookTime(int cookTime) {
        this.totalCookTime = cookTime;
    }
}
