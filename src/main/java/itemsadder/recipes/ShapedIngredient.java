/*
 * Represents one pattern symbol with the item it stands for, the Bukkit RecipeChoice used to
 * register it and a numeric id for fast comparison. The constructor picks the choice and the id by
 * the kind of ResultSource: material sources match any stack of the material, while stack and
 * custom-item sources match exactly, and custom items use their own numeric id. The static helpers
 * compute the same kind of id for a material, a stack or a possibly absent ingredient, so callers
 * can compare grid contents by integer.
 */
package itemsadder.recipes;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.jetbrains.annotations.Nullable;

public class ShapedIngredient
{
    final Character symbol;
    final RecipeChoice choice;
    final ItemStack item;
    /**
     * Holds the block registry id of the material for plain ingredients, or the custom item's
     * numeric id for custom ones.
     */
    public final int id;
    Integer customId;
    
    public ShapedIngredient(final Character symbol, final ResultSource resultSource) {
        this(symbol, resultSource, 1);
    }
    
    public ShapedIngredient(final Character symbol, final ResultSource resultSource, @Deprecated final int amount) {
        this.customId = null;
        // Lowercased to match the lowercased pattern rows.
        this.symbol = Character.toLowerCase(symbol);
        (this.item = resultSource.getResult()).setAmount(amount);
        switch (resultSource) {
            case final MaterialResultSource materialResultSource: {
                this.choice = new RecipeChoice.MaterialChoice(materialResultSource.material);
                this.id = getMaterialId(this.item.getType());
                break;
            }
            case final StackResultSource stackResultSource: {
                this.choice = new RecipeChoice.ExactChoice(this.item);
                this.id = getMaterialId(this.item.getType());
                break;
            }
            case final CustomItemResultSource customItemResultSource: {
                this.choice = new RecipeChoice.ExactChoice(this.item);
                this.customId = customItemResultSource.getItem().numericId;
                this.id = this.customId;
                break;
            }
            default: {
                throw new IllegalStateException("Unexpected ingredient type.");
            }
        }
    }
    
    // Missing or air materials map to the sentinel id -666.
    public static int getMaterialId(@Nullable final Material material) {
        if (material != null && !material.isAir()) {
            return BlockRegistry.get().getId(material);
        }
        return -666;
    }
    
    /**
     * Custom items give their numeric id, other stacks their material id and null the
     * missing-material id, the same values ShapedIngredient.id holds.
     */
    public static Integer getStackId(@Nullable final ItemStack itemStack) {
        if (itemStack == null) {
            return getMaterialId(null);
        }
        if (CustomItem.isCustomItem(itemStack)) {
            return CustomItem.getNumericId(itemStack);
        }
        return getMaterialId(itemStack.getType());
    }
    
    public static int getIdOf(@Nullable final ShapedIngredient shapedIngredient) {
        if (shapedIngredient == null) {
            // An absent ingredient gets the same id as an empty or air slot, so the two compare
            // equal.
            return getMaterialId(null);
        }
        return shapedIngredient.id;
    }
    
    public RecipeChoice getChoice() {
        return this.choice;
    }
    
    public Character getSymbol() {
        return this.symbol;
    }
    
    public ItemStack getItem() {
        return this.item;
    }
    
    @Nullable
    public Integer getCustomId() {
        return this.customId;
    }
    
    public boolean hasCustomId() {
        return this.customId != null;
    }
    
    public boolean matches(final ItemStack itemStack) {
        // Custom ingredients match by numeric id; plain ones need the same material and reject
        // every custom item, so a custom item built on a stick does not count as a stick.
        if (this.hasCustomId()) {
            return CustomItem.matchesId(Integer.valueOf(this.id), itemStack);
        }
        return this.item.getType() == itemStack.getType() && !CustomItem.isCustomItem(itemStack);
    }
    
    public boolean isEmpty() {
        // A null item also counts as empty.
        return this.item == null || this.item.getType() == Material.AIR;
    }
}
