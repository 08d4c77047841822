package itemsadder.recipes;

/**
 * Stores a stack's count, whether the stack is custom, and its CustomItem.
 */
public class IngredientStackInfo
{
    public int count;
    public boolean custom;
    public CustomItem info;
    
    public IngredientStackInfo(final int count, final boolean custom, final CustomItem info) {
        this.count = count;
        this.custom = custom;
        this.info = info;
    }
}
