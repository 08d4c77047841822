/*
 * When a furnace starts smelting an item that has a registered custom cooking recipe, sets the
 * total cook time to that recipe's cook time and refreshes the furnace. It registers itself when
 * constructed, and CookingRecipeManager creates it only on 1.19_R1 or newer.
 */
package itemsadder.recipes;

import dev.lone.itemsadder.Main;

import org.bukkit.block.BlockState;
import org.bukkit.block.Furnace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.FurnaceStartSmeltEvent;

public class FurnaceStartSmeltListener implements Listener
{
    public FurnaceStartSmeltListener() {
        PacketRegistry.register(this, Main.getInstance());
    }
    
    @EventHandler
    private void onFurnaceStartSmelt(final FurnaceStartSmeltEvent furnaceStartSmeltEvent) {
        final CustomCookingRecipe recipe = ItemsManager.getInstance().cookingRecipes.findRecipe(furnaceStartSmeltEvent.getSource());
        if (recipe == null) {
            return;
        }
        // Blocks that BlockRegistry does not support keep the vanilla cook time.
        if (!BlockRegistry.isSupported(furnaceStartSmeltEvent.getBlock())) {
            return;
        }
        final BlockState state = furnaceStartSmeltEvent.getBlock().getState();
        // Only Furnace block states get the new cook time and the refresh.
        if (state instanceof Furnace) {
            furnaceStartSmeltEvent.setTotalCookTime(recipe.cookTime);
            ShapedRecipeUtil.handler().updateFurnace((Furnace)state);
        }
    }
}
