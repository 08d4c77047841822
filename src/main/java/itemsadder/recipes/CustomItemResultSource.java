/*
 * Result source that wraps a CustomStack: getResult returns that item's getItemStack, and getItem
 * exposes the wrapped item itself.
 */
package itemsadder.recipes;

import org.bukkit.inventory.ItemStack;

public class CustomItemResultSource extends ResultSource {

    private final CustomStack item;

    public CustomItemResultSource(CustomStack item) {
        this.item = item;
    }

    public CustomStack getItem() {
        return item;
    }

    @Override
    public ItemStack getResult() {
        return item.getItemStack();
    }
}
