// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_21_R1.inventory.CraftShapedRecipe: the Bukkit form of a server
// recipe (what Bukkit.getRecipe returns for a shaped one).
package org.bukkit.craftbukkit.v1_21_R1.inventory;

import net.minecraft.world.item.crafting.RecipeItemStack;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;

public class CraftShapedRecipe extends ShapedRecipe {
    public CraftShapedRecipe(NamespacedKey key, ItemStack result) {
        super(key, result);
    }

    /** The server's ingredient of the choice; null is the empty one. */
    public RecipeItemStack toNMS(RecipeChoice choice, boolean requireNotEmpty) {
        if (choice == null && requireNotEmpty) {
            throw new IllegalArgumentException("Recipe requires at least one non-air choice");
        }
        return choice == null ? RecipeItemStack.a : new RecipeItemStack(choice);
    }
}
