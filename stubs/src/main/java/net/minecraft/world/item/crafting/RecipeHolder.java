// Stand-in for the Minecraft server record net.minecraft.world.item.crafting.RecipeHolder: a recipe (b) and its key (a).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.MinecraftKey;

public record RecipeHolder<T extends IRecipe<?>>(MinecraftKey a, T b) {
}
