/*
 * Holds one furnace-style recipe: a single ingredient, experience, cook time and the furnace block
 * it belongs to, which defaults to the plain furnace. CookingRecipeManager builds the Bukkit
 * recipe from these values and uses matches and matchesBlock to decide whether an item and a block
 * belong to this recipe.
 */
package itemsadder.recipes;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.ItemStack;

public class CustomCookingRecipe extends CustomRecipeBase
{
    final RecipeIngredient ingredient;
    final float experience;
    final int cookTime;
    Material furnaceType;
    
    public CustomCookingRecipe(final ItemRegistry itemRegistry, final String namespace, final String id, final ItemStack itemStack, final RecipeIngredient ingredient, final float experience, final int cookTime) {
        super(itemRegistry, namespace, id, itemStack);
        this.ingredient = ingredient;
        this.experience = experience;
        this.cookTime = cookTime;
        this.furnaceType = Material.FURNACE;
        // Cooking always takes exactly one input item.
        this.ingredientCount = 1;
    }
    
    @Override
    public boolean hasIngredients() {
        // An air ingredient counts as no ingredient.
        return this.ingredient != null && this.ingredient.stack.getType() != Material.AIR;
    }
    
    public void applyGroup(final CookingRecipe cookingRecipe) {
        if (this.getResultItem() != null) {
            cookingRecipe.setGroup(this.getResultItem().getNamespacedID());
        }
        else {
            cookingRecipe.setGroup(this.getResult().getType().toString());
        }
    }
    
    public RecipeIngredient getIngredient() {
        return this.ingredient;
    }
    
    public float getExperience() {
        return this.experience;
    }
    
    public int getCookTime() {
        return this.cookTime;
    }
    
    public boolean matches(final ItemStack itemStack) {
        // Custom and vanilla items never match each other: a custom ingredient needs the same
        // custom item, while a plain ingredient rejects every custom item and compares only the
        // material, ignoring names and other meta.
        if (CustomItem.isCustomItem(this.ingredient.getItemStack())) {
            if (CustomItem.isCustomItem(itemStack)) {
                return CustomStack.isSameCustomItem(this.ingredient.getItemStack(), itemStack);
            }
            return false;
        }
        else {
            try {
                if (CustomItem.isCustomItem(itemStack)) {
                    return false;
                }
                if ((this.ingredient.getItemStack() != null || this.ingredient.getItemStack().getType() != Material.AIR) && itemStack == null) {
                    return false;
                }
                return this.ingredient.getItemStack().getType() == itemStack.getType();
            }
            catch (Exception ex) {
                return true;
            }
        }
    }
    
    public Material getFurnaceType() {
        return this.furnaceType;
    }
    
    public void setFurnaceType(final Material furnaceType) {
        this.furnaceType = furnaceType;
    }
    
    public boolean matchesBlock(final Block block) {
        // Compares only the block's material, so a SMOKER recipe does not match a FURNACE block.
        return this.furnaceType.equals(block.getType());
    }
}
