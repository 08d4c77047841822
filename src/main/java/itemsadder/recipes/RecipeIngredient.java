/*
 * Wraps a cooking ingredient given either as a Material or as an ItemStack.
 */
package itemsadder.recipes;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;

public class RecipeIngredient
{
    final RecipeChoice choice;
    final ItemStack stack;
    
    public RecipeIngredient(final Object object) {
        // A Material matches any stack of that material; any other argument is cast to ItemStack,
        // so other types throw ClassCastException, and after normalizing it must match exactly.
        if (object instanceof Material) {
            this.choice = new RecipeChoice.MaterialChoice((Material)object);
            this.stack = new ItemStack((Material)object);
        }
        else {
            final ItemStack normalized = ItemStackUtils.normalize((ItemStack)object);
            this.choice = new RecipeChoice.ExactChoice(normalized);
            this.stack = normalized;
        }
    }
    
    public RecipeChoice getChoice() {
        return this.choice;
    }
    
    public ItemStack getItemStack() {
        return this.stack;
    }
}
