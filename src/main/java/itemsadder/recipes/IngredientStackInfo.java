/*
 * Plain holder for how many of one ingredient stack a crafting recipe needs and whether, and as
 * which CustomItem, that stack is custom.
 */
package itemsadder.recipes;

public class IngredientStackInfo
{
    public int amount;
    public boolean custom;
    public CustomItem item;
    
    public IngredientStackInfo(final int amount, final boolean custom, final CustomItem item) {
        this.amount = amount;
        this.custom = custom;
        this.item = item;
    }
}
