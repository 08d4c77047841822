// Stand-in for the Bukkit API class org.bukkit.inventory.CookingRecipe, with its three furnace kinds below.
package org.bukkit.inventory;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public abstract class CookingRecipe<T extends CookingRecipe<T>> implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack result;
    private final RecipeChoice input;
    /**
     * Nothing reads this; Bukkit has getExperience.
     */
    private final float experience;
    private final int cookingTime;
    private String group = "";

    protected CookingRecipe(NamespacedKey key, ItemStack result, RecipeChoice input, float experience, int cookingTime) {
        this.key = key;
        this.result = result.clone();
        this.input = input;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public ItemStack getResult() {
        return result.clone();
    }

    public RecipeChoice getInputChoice() {
        return input;
    }

    public int getCookingTime() {
        return cookingTime;
    }

    /**
     * Stored only; Bukkit also has getGroup.
     */
    public void setGroup(String group) {
        this.group = group;
    }
}
