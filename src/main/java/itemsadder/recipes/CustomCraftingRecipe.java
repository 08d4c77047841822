/*
 * Describes a crafting-table recipe, either shaped with a pattern of symbol rows or shapeless with
 * a plain ingredient list, together with per-stack counts for primary and secondary ingredients.
 * Both full constructors go through initialize, which lowercases the pattern, resolves its
 * alternate and final forms through NbtUtil, wraps each counted stack in IngredientStackInfo and
 * decides whether the recipe fits the 2x2 grid. Symbol lookups walk the ShapedIngredient list, and
 * matchesInventory passes shaped matching to the version handler.
 */
package itemsadder.recipes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.jetbrains.annotations.Nullable;

public class CustomCraftingRecipe extends CustomRecipeBase
{
    /**
     * For shapeless recipes the size of this list becomes the ingredient count.
     */
    List ingredients;
    private String @Nullable [] pattern;
    public String @Nullable [] resolvedPattern;
    /**
     * Set when NbtUtil supplies an alternate pattern, which then replaces pattern.
     */
    public boolean usesAlternatePattern;
    HashMap primaryStacks;
    /**
     * Keyed by ItemStack, each value holding the required count and custom-item details; built in
     * initialize from primaryCounts.
     */
    HashMap primaryInfo;
    /**
     * The same structure as primaryInfo, built from secondaryCounts.
     */
    HashMap secondaryInfo;
    RecipeOptions recipeOptions;
    public boolean shapeless;
    /** Fits the player's 2x2 grid. */
    public boolean smallGrid;
    
    public CustomCraftingRecipe(final ItemRegistry itemRegistry, final String namespace, final String id, final HashMap primaryStacks, final HashMap primaryCounts, final HashMap secondaryCounts, final RecipeOptions recipeOptions, final ItemStack itemStack, final String[] pattern, final List ingredients) {
        super(itemRegistry, namespace, id, itemStack);
        this.initialize(primaryStacks, primaryCounts, secondaryCounts, recipeOptions, pattern, ingredients);
    }
    
    public CustomCraftingRecipe(final ItemRegistry itemRegistry, final String namespace, final String id, final HashMap primaryStacks, final HashMap primaryCounts, final HashMap secondaryCounts, final RecipeOptions recipeOptions, final ItemStack itemStack, final List ingredients) {
        super(itemRegistry, namespace, id, itemStack);
        this.initialize(primaryStacks, primaryCounts, secondaryCounts, recipeOptions, null, ingredients);
    }
    
    /**
     * Both info maps are recreated on every call, so calling this again discards earlier entries.
     */
    public void initialize(final HashMap primaryStacks, final HashMap primaryCounts, final HashMap secondaryCounts, final RecipeOptions recipeOptions, @Nullable final String[] pattern, final List ingredients) {
        this.primaryInfo = new HashMap();
        this.secondaryInfo = new HashMap();
        this.primaryStacks = primaryStacks;
        this.recipeOptions = recipeOptions;
        this.ingredients = ingredients;
        if (pattern != null) {
            // Lowercases the caller's array in place, in line with ShapedIngredient, which
            // lowercases its symbol.
            lowercasePattern(pattern);
            this.pattern = pattern;
            @Nullable
            final String[] alternatePattern = NbtUtil.getAlternatePattern(pattern);
            if (alternatePattern != null) {
                this.usesAlternatePattern = true;
                this.pattern = alternatePattern;
                this.resolvedPattern = this.pattern;
            }
            this.resolvedPattern = NbtUtil.resolvePattern(pattern);
        }
        else {
            this.shapeless = true;
            this.pattern = null;
            this.usesAlternatePattern = false;
            // Only shapeless recipes set the ingredient count here, from the list size.
            this.ingredientCount = ingredients.size();
        }
        // Each entry records the count, whether the stack is a custom item and the matching
        // CustomItem from the global ItemsManager, so ItemsManager must exist before any recipe is
        // built.
        primaryCounts.forEach((BiConsumer<ItemStack, Integer>)(itemStack, count) -> this.primaryInfo.put(itemStack, new IngredientStackInfo(count, CustomItem.isCustomItem(itemStack), ItemsManager.getInstance().getCustomItem(itemStack))));
        secondaryCounts.forEach((BiConsumer<ItemStack, Integer>)(itemStack, count) -> this.secondaryInfo.put(itemStack, new IngredientStackInfo(count, CustomItem.isCustomItem(itemStack), ItemsManager.getInstance().getCustomItem(itemStack))));
        // Uses pattern, which is the alternate one when present. Shaped recipes fit when they have
        // at most two rows and a first row of at most two characters: {"ab","c"} fits, {"abc"}
        // does not. Shapeless recipes fit with at most four ingredients.
        this.smallGrid = this.pattern != null ? this.pattern.length <= 2 && this.pattern[0].length() <= 2 : ingredients.size() <= 4;
    }
    
    /**
     * Result-only form: a full 3x3 placeholder pattern of x symbols and no ingredients, so
     * hasIngredients returns false and both info maps stay null.
     */
    public CustomCraftingRecipe(final ItemStack itemStack) {
        super(itemStack);
        this.pattern = new String[] { "xxx", "xxx", "xxx" };
        this.ingredients = new ArrayList();
    }
    
    public List getIngredients() {
        return this.ingredients;
    }
    
    public ShapedIngredient getIngredient(final Character symbol) {
        for (final ShapedIngredient shapedIngredient : (List<ShapedIngredient>)this.ingredients) {
            // Symbols are stored lowercased, so an uppercase symbol finds nothing; the first
            // matching entry is returned.
            if (shapedIngredient.getSymbol().compareTo(symbol) == 0) {
                return shapedIngredient;
            }
        }
        return null;
    }
    
    public ItemStack getIngredientItem(final Character symbol) {
        final ShapedIngredient ingredient = this.getIngredient(symbol);
        if (ingredient != null) {
            return ingredient.getItem();
        }
        // A missing symbol yields an air stack instead of null, so callers can read its type
        // directly.
        return new ItemStack(Material.AIR);
    }
    
    public String @Nullable [] getPattern() {
        return this.pattern;
    }
    
    public HashMap getPrimaryStacks() {
        return this.primaryStacks;
    }
    
    public HashMap getPrimaryInfo() {
        return this.primaryInfo;
    }
    
    public HashMap getSecondaryInfo() {
        return this.secondaryInfo;
    }
    
    public RecipeOptions getRecipeOptions() {
        return this.recipeOptions;
    }
    
    @Override
    public void setKey(final NamespacedKey key) {
        this.key = key;
    }
    
    @Override
    public boolean hasIngredients() {
        return !this.ingredients.isEmpty();
    }
    
    public void applyGroup(final ShapedRecipe shapedRecipe) {
        if (this.getResultItem() != null) {
            shapedRecipe.setGroup(this.getResultItem().getNamespacedID());
        }
        else {
            shapedRecipe.setGroup(this.getResult().getType().toString());
        }
    }
    
    public void applyGroup(final ShapelessRecipe shapelessRecipe) {
        if (this.getResultItem() != null) {
            shapelessRecipe.setGroup(this.getResultItem().getNamespacedID());
        }
        else {
            shapelessRecipe.setGroup(this.getResult().getType().toString());
        }
    }
    
    public static void lowercasePattern(final String[] array) {
        // Changes the given array in place rather than returning a copy.
        Arrays.setAll(array, index -> array[index].toLowerCase());
    }
    
    public boolean matchesInventory(final CraftingInventory craftingInventory) {
        // Shapeless recipes never match here; shaped ones need getRecipe() to return a
        // ShapedRecipe.
        return !this.shapeless && ShapedRecipeUtil.handler().matchesShaped((ShapedRecipe)this.getRecipe(), craftingInventory);
    }
}
