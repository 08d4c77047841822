// Stand-in for the Minecraft server class net.minecraft.world.item.crafting.ShapelessRecipes (ShapelessRecipe): each
// ingredient takes one of the grid's stacks, in any place; its network codec is the static i.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.WorldServer;
import org.bukkit.inventory.ItemStack;

public class ShapelessRecipes implements IRecipe<CraftingInput> {
    /**
     * Group and category are left out and the count is a plain int here; the real codec sends both
     * and writes the count as a VarInt.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ShapelessRecipes> i = StreamCodec.of((buf, recipe) -> {
        buf.writeInt(recipe.ingredients.size());
        recipe.ingredients.forEach(buf::writeIngredient);
        buf.writeItem(recipe.result);
    }, buf -> {
        NonNullList<RecipeItemStack> ingredients = NonNullList.a();
        for (int n = buf.readInt(); n > 0; n--) {
            ingredients.add(buf.readIngredient());
        }
        return new ShapelessRecipes(ingredients, buf.readItem());
    });

    private final NonNullList<RecipeItemStack> ingredients;
    private final ItemStack result;

    public ShapelessRecipes(NonNullList<RecipeItemStack> ingredients, ItemStack result) {
        this.ingredients = ingredients;
        this.result = result;
    }

    @Override
    public boolean a(CraftingInput input, WorldServer world) {
        List<net.minecraft.world.item.ItemStack> stacks = input.nonEmpty();
        return stacks.size() == ingredients.size() && assign(new ArrayList<>(stacks), 0);
    }

    private boolean assign(List<net.minecraft.world.item.ItemStack> left, int ingredient) {
        if (ingredient == ingredients.size()) {
            return true;
        }
        for (int n = 0; n < left.size(); n++) {
            if (ingredients.get(ingredient).test(left.get(n))) {
                List<net.minecraft.world.item.ItemStack> rest = new ArrayList<>(left);
                rest.remove(n);
                if (assign(rest, ingredient + 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public NonNullList<RecipeItemStack> a() {
        return ingredients;
    }

    @Override
    public ItemStack result(CraftingInput input) {
        return result.clone();
    }
}
