package itemsadder.recipes;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

/**
 * Base of the custom recipes: the config file and id that define it (the id names its permission nodes), its
 * result, and the key and Bukkit recipe it is registered in the server under.
 */
public abstract class CustomRecipeBase {
    final ItemRegistry sourceFile;
    final String namespace;
    final String id;
    private final ItemStack result;
    public NamespacedKey key;
    public int ingredientCount;
    private Recipe recipe;

    public CustomRecipeBase(ItemStack result) {
        this(null, null, null, result);
    }

    public CustomRecipeBase(ItemRegistry sourceFile, String namespace, String id, ItemStack result) {
        this.sourceFile = sourceFile;
        this.namespace = namespace;
        this.id = id;
        this.result = result;
    }

    public String getId() {
        return id;
    }

    public abstract boolean hasIngredients();

    public NamespacedKey getKey() {
        return key;
    }

    public void setKey(NamespacedKey key) {
        this.key = key;
    }

    public ItemStack getResult() {
        return result.clone();
    }

    /** The custom item the recipe makes; null for a plain result. */
    public CustomItem getResultItem() {
        return ItemsManager.getInstance().getCustomItem(result);
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public boolean isKeyed() {
        return recipe instanceof Keyed;
    }

    /** Keeps the Bukkit recipe and adds it to the server under the recipe's key. */
    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
        ShapedRecipeUtil.addRecipeSafely(recipe, key);
    }
}
