package itemsadder.recipes;

/**
 * Stores a stack's count, whether the stack is custom, and its CustomItem.
 */
public class IngredientStackInfo
{
    public int amount;
    public boolean custom;
    public CustomItem item;
    
    public IngredientStackInfo(final int count, final boolean custom, final CustomItem info) {
        this.amount = count;
        this.custom = custom;
        this.item = info;
    }
}
