// Stand-in for the Bukkit API class org.bukkit.event.block.CrafterCraftEvent (the stand-in has no crafter block).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.CraftingRecipe;

public class CrafterCraftEvent extends BlockEvent implements Cancellable {
    private final CraftingRecipe recipe;
    private boolean cancelled;

    public CrafterCraftEvent(Block theBlock, CraftingRecipe recipe) {
        super(theBlock);
        this.recipe = recipe;
    }

    public CraftingRecipe getRecipe() {
        return recipe;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
