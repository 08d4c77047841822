/*
 * Cancels crafting by crafter blocks for recipes whose key part starts with the fake key prefix or
 * whose full key is in the shared recipe registry, so crafters never produce those recipes.
 */
package itemsadder.recipes;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.CrafterCraftEvent;

public class RecipeListener implements Listener
{
    @EventHandler
    private void onCrafterCraft(final CrafterCraftEvent crafterCraftEvent) {
        final String key = crafterCraftEvent.getRecipe().getKey().toString();
        if (crafterCraftEvent.getRecipe().getKey().getKey().startsWith(BaseRecipeModifier.fakeKeyPrefix) || ItemsManager.getInstance().recipeRegistry.getRecipe(key) != null) {
            crafterCraftEvent.setCancelled(true);
        }
    }
}
