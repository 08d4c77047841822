// Stand-in for the Bukkit API class org.bukkit.inventory.ShapedRecipe.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe extends CraftingRecipe {
    private String[] rows;
    private Map<Character, RecipeChoice> ingredients = new LinkedHashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        super(key, result);
    }

    /** As Bukkit: 1 to 3 rows of one length; the symbols keep their ingredients, new ones have none. */
    public ShapedRecipe shape(String... shape) {
        if (shape.length < 1 || shape.length > 3 || shape[0].isEmpty() || shape[0].length() > 3) {
            throw new IllegalArgumentException("Crafting recipes should be 1, 2 or 3 rows, of 1 to 3 characters");
        }
        Map<Character, RecipeChoice> symbols = new LinkedHashMap<>();
        for (String row : shape) {
            if (row.length() != shape[0].length()) {
                throw new IllegalArgumentException("Crafting recipes must be rectangular");
            }
            for (char c : row.toCharArray()) {
                symbols.put(c, ingredients.get(c));
            }
        }
        rows = shape.clone();
        ingredients = symbols;
        return this;
    }

    public ShapedRecipe setIngredient(char key, RecipeChoice ingredient) {
        if (!ingredients.containsKey(key)) {
            throw new IllegalArgumentException("Symbol does not appear in the shape: " + key);
        }
        ingredients.put(key, ingredient);
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        return setIngredient(key, new RecipeChoice.MaterialChoice(ingredient));
    }

    public String[] getShape() {
        return rows.clone();
    }

    /** A copy; symbols without an ingredient map to null. */
    public Map<Character, RecipeChoice> getChoiceMap() {
        return new LinkedHashMap<>(ingredients);
    }
}
