// Stand-in for the Bukkit API interface org.bukkit.inventory.RecipeChoice: what an ingredient slot accepts.
package org.bukkit.inventory;

import java.util.List;
import java.util.function.Predicate;
import org.bukkit.Material;

public interface RecipeChoice extends Predicate<ItemStack> {
    @Deprecated
    ItemStack getItemStack();

    /** Any stack of one of the materials. */
    record MaterialChoice(List<Material> getChoices) implements RecipeChoice {
        /**
         * Nothing is checked here; Bukkit throws when there are no choices or one is air.
         */
        public MaterialChoice(Material... choices) {
            this(List.of(choices));
        }

        @Override
        public ItemStack getItemStack() {
            return new ItemStack(getChoices.getFirst());
        }

        @Override
        public boolean test(ItemStack t) {
            return getChoices.contains(t.getType());
        }
    }

    /** A stack similar to one of the given stacks (same type and meta). */
    record ExactChoice(List<ItemStack> getChoices) implements RecipeChoice {
        public ExactChoice(ItemStack... choices) {
            this(List.of(choices));
        }

        @Override
        public ItemStack getItemStack() {
            return getChoices.getFirst().clone();
        }

        @Override
        public boolean test(ItemStack t) {
            return getChoices.stream().anyMatch(t::isSimilar);
        }
    }
}
