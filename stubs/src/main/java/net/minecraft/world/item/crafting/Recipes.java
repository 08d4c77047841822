// Stand-in for the Minecraft server class net.minecraft.world.item.crafting.Recipes (RecipeType): crafting (a),
// smelting (b), blasting (c), smoking (d).
package net.minecraft.world.item.crafting;

public final class Recipes<T> {
    public static final Recipes<?> a = new Recipes<>();
    public static final Recipes<?> b = new Recipes<>();
    public static final Recipes<?> c = new Recipes<>();
    public static final Recipes<?> d = new Recipes<>();
}
