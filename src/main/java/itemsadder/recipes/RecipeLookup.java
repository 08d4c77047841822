package itemsadder.recipes;

import java.util.List;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.Recipe;

/** The custom recipes of one kind (crafting, cooking): registered in the server by key and found by item. */
public interface RecipeLookup<T extends CustomRecipeBase> {
    /**
     * The kind's name, used at the start of log messages.
     */
    String getTypeName();

    void register(T recipe, String namespace, String name);

    /** The recipes that make the item. */
    List getRecipesFor(CustomStack item);

    /** The recipes that use the item. */
    List getFallbackRecipesFor(CustomStack item);

    CustomRecipeBase lookupRecipe(Recipe recipe);

    /**
     * The key, or one with a number appended when a recipe is registered under it already ("ruby" then "ruby_2");
     * a recipe without ingredients is skipped.
     */
    default NamespacedKey resolveKey(Map<String, T> byKey, T recipe, NamespacedKey key, String namespace, String name) throws RecipeRegistrationException {
        // Checked before the key is looked at, so a recipe without ingredients fails even when its
        // key is free.
        if (!recipe.hasIngredients()) {
            DebugLogger.error(getTypeName() + " recipe '" + namespace + ":" + name + "' has no ingredients; it is skipped");
            throw new RecipeRegistrationException(key.toString());
        }
        NamespacedKey free = key;
        // Numbering starts at 2, and the suffix always goes on the original key: "ruby", "ruby_2",
        // "ruby_3", never "ruby_2_3".
        for (int n = 2; byKey.containsKey(free.toString()); n++)
            free = new NamespacedKey(key.getNamespace(), key.getKey() + "_" + n);
        return free;
    }
}
