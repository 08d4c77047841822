// Stand-in for the Minecraft server class net.minecraft.world.item.crafting.RecipeItemStack (Ingredient): the Bukkit
// choice it was made from (CraftBukkit keeps it the same way), null for the empty ingredient (a).
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;
import org.bukkit.inventory.RecipeChoice;

public final class RecipeItemStack implements Predicate<ItemStack> {
    public static final RecipeItemStack a = new RecipeItemStack(null);
    public final RecipeChoice choice;

    public RecipeItemStack(RecipeChoice choice) {
        this.choice = choice;
    }

    public boolean c() {
        return choice == null;
    }

    /** The stacks it accepts; those of an exact choice are the choice's own stacks. */
    public ItemStack[] a() {
        return switch (choice) {
            case null -> new ItemStack[0];
            case RecipeChoice.MaterialChoice m -> m.getChoices().stream()
                    .map(t -> new ItemStack(new org.bukkit.inventory.ItemStack(t))).toArray(ItemStack[]::new);
            case RecipeChoice.ExactChoice e -> e.getChoices().stream().map(ItemStack::new).toArray(ItemStack[]::new);
            default -> throw new IllegalStateException();
        };
    }

    @Override
    public boolean test(ItemStack stack) {
        return c() ? stack.e() : !stack.e() && choice.test(stack.bukkit());
    }
}
