package itemsadder.recipes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/** The custom recipes of all kinds: by key, by the custom item they make and by the custom items they use. */
public class RecipeRegistry {
    /**
     * Keeps registration order; a second recipe under the same key replaces the first here.
     */
    private final Map<String, CustomRecipeBase> byKey = new LinkedHashMap<>();
    private final Map<String, List<CustomRecipeBase>> byResult = new HashMap<>();
    private final Map<String, List<CustomRecipeBase>> byIngredient = new HashMap<>();
    /** The recipes of the recipe book (crafting and cooking). */
    private final List<CustomRecipeBase> book = new ArrayList<>();

    /**
     * Items without a namespaced id are not indexed, and a recipe is listed once per item even
     * when it uses the item in several slots.
     */
    private static void index(Map<String, List<CustomRecipeBase>> map, ItemStack item, CustomRecipeBase recipe) {
        String id = CustomStack.getNamespacedId(item);
        if (id != null && !map.computeIfAbsent(id, k -> new ArrayList<>()).contains(recipe))
            map.get(id).add(recipe);
    }

    public void addRecipe(CustomRecipeBase recipe) {
        byKey.put(recipe.getKey().toString(), recipe);
        index(byResult, recipe.getResult(), recipe);
    }

    public void addIngredient(CustomRecipeBase recipe, ShapedIngredient ingredient) {
        index(byIngredient, ingredient.getItem(), recipe);
    }

    /**
     * Crafting ingredients are indexed through addIngredient, one call per ingredient.
     */
    public void addCraftingRecipe(CustomCraftingRecipe recipe) {
        book.add(recipe);
    }

    public void addCookingRecipe(CustomCookingRecipe recipe) {
        book.add(recipe);
        // A cooking recipe has one ingredient, so it is indexed here.
        index(byIngredient, recipe.getIngredient().getItemStack(), recipe);
    }

    public CustomRecipeBase getRecipe(String key) {
        return byKey.get(key);
    }

    /** The recipe book's recipes. */
    public List<CustomRecipeBase> getRecipes() {
        // The registry's own list, not a copy.
        return book;
    }

    /** Their keys. */
    public List getRecipeList() {
        return book.stream().map(CustomRecipeBase::getKey).toList();
    }

    /** The recipes of the type that make the item. */
    public List findRecipes(Class<? extends CustomRecipeBase> type, CustomStack item) {
        // An item nothing makes gives an empty list; the filter drops other kinds listed under the
        // same id.
        return byResult.getOrDefault(item.getNamespacedID(), List.of()).stream().filter(type::isInstance).toList();
    }

    /** The recipes of the type that use the item. */
    public List findFallbackRecipes(Class<? extends CustomRecipeBase> type, CustomStack item) {
        return byIngredient.getOrDefault(item.getNamespacedID(), List.of()).stream().filter(type::isInstance).toList();
    }
}
