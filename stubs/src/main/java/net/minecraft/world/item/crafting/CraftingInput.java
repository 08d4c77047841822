// Stand-in for the Minecraft server class net.minecraft.world.item.crafting.CraftingInput: the stacks of a grid,
// row by row (a furnace's input is a 1x1 grid).
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public record CraftingInput(int width, int height, List<ItemStack> items) {
    public ItemStack getItem(int x, int y) {
        return items.get(x + y * width);
    }

    public List<ItemStack> nonEmpty() {
        return items.stream().filter(i -> !i.e()).toList();
    }
}
