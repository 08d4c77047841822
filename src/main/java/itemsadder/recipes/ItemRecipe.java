/*
 * Crafting recipe whose constructor passes the given stack unchanged to its parent class.
 */
package itemsadder.recipes;

import org.bukkit.inventory.ItemStack;

public class ItemRecipe extends CustomCraftingRecipe {
    public ItemRecipe(ItemStack stack) {
        super(stack);
    }
}
