// Stand-in for the Minecraft server interface net.minecraft.world.item.crafting.IRecipe (Recipe): the match of a grid
// (a Container up to 1.20.6, a CraftingInput from 1.21), the ingredients (a()), the type (ao_ in 1.20.6, at_ in 1.21)
// and, for the stand-in server, the result.
package net.minecraft.world.item.crafting;

import net.minecraft.server.level.WorldServer;
import net.minecraft.world.IInventory;
import net.minecraft.world.inventory.InventoryCrafting;
import org.bukkit.inventory.ItemStack;

public interface IRecipe<C> {
    boolean a(CraftingInput input, WorldServer world);

    default boolean a(IInventory inventory, WorldServer world) {
        return a(((InventoryCrafting) inventory).aE_(), world);
    }

    /** None, as the special recipes (armor dye, repair) have. */
    default net.minecraft.core.NonNullList<RecipeItemStack> a() {
        return net.minecraft.core.NonNullList.a();
    }

    /** Crafting, unless the recipe cooks. */
    default Recipes<?> at_() {
        return Recipes.a;
    }

    default Recipes<?> ao_() {
        return at_();
    }

    /** The item made from the input (the stand-in's assemble). */
    ItemStack result(CraftingInput input);
}
