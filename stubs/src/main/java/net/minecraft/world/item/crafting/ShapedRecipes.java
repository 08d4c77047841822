// Stand-in for the Minecraft server class net.minecraft.world.item.crafting.ShapedRecipes (ShapedRecipe); its network
// codec is the static i.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.WorldServer;
import org.bukkit.inventory.ItemStack;

public class ShapedRecipes implements IRecipe<CraftingInput> {
    /**
     * Only sizes, ingredients and result are written; the real codec also sends group, category
     * and notification flag, with the sizes as VarInts.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipes> i = StreamCodec.of((buf, recipe) -> {
        buf.writeInt(recipe.pattern.a());
        buf.writeInt(recipe.pattern.b());
        recipe.pattern.c().forEach(buf::writeIngredient);
        buf.writeItem(recipe.result);
    }, buf -> {
        int width = buf.readInt(), height = buf.readInt();
        NonNullList<RecipeItemStack> ingredients = NonNullList.a();
        for (int n = 0; n < width * height; n++) {
            ingredients.add(buf.readIngredient());
        }
        return new ShapedRecipes(new ShapedRecipePattern(width, height, ingredients), buf.readItem());
    });

    public final ShapedRecipePattern pattern;
    private final ItemStack result;

    public ShapedRecipes(ShapedRecipePattern pattern, ItemStack result) {
        this.pattern = pattern;
        this.result = result;
    }

    @Override
    public boolean a(CraftingInput input, WorldServer world) {
        return pattern.matches(input);
    }

    @Override
    public NonNullList<RecipeItemStack> a() {
        return pattern.c();
    }

    @Override
    public ItemStack result(CraftingInput input) {
        return result.clone();
    }
}
