// Stand-in for the Minecraft server class net.minecraft.world.item.crafting.RecipeCooking (AbstractCookingRecipe) of a
// furnace, blast furnace or smoker; it keeps the Bukkit recipe it was made from.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.WorldServer;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmokingRecipe;

public class RecipeCooking implements IRecipe<CraftingInput> {
    public final CookingRecipe<?> bukkit;

    public RecipeCooking(CookingRecipe<?> bukkit) {
        this.bukkit = bukkit;
    }

    @Override
    public boolean a(CraftingInput input, WorldServer world) {
        return new RecipeItemStack(bukkit.getInputChoice()).test(input.items().getFirst());
    }

    @Override
    public NonNullList<RecipeItemStack> a() {
        NonNullList<RecipeItemStack> list = NonNullList.a();
        list.add(new RecipeItemStack(bukkit.getInputChoice()));
        return list;
    }

    @Override
    public Recipes<?> at_() {
        // A Bukkit campfire recipe lands in smelting (b) here, while the real server gives it its
        // own campfire type.
        return bukkit instanceof BlastingRecipe ? Recipes.c : bukkit instanceof SmokingRecipe ? Recipes.d : Recipes.b;
    }

    @Override
    public ItemStack result(CraftingInput input) {
        return bukkit.getResult();
    }
}
