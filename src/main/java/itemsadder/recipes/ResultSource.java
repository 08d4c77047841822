/*
 * Abstract source of a crafting result stack; each subclass decides how getResult builds it.
 */
package itemsadder.recipes;

import org.bukkit.inventory.ItemStack;

public abstract class ResultSource {
    public abstract ItemStack getResult();
}
