/*
 * Result source holding one fixed stack; each getResult call returns a clone, so callers can
 * change it freely.
 */
package itemsadder.recipes;

import org.bukkit.inventory.ItemStack;

public class StackResultSource extends ResultSource {

    private final ItemStack stack;

    public StackResultSource(ItemStack stack) {
        this.stack = stack;
    }

    @Override
    public ItemStack getResult() {
        return stack.clone();
    }
}
