// Stand-in for the Minecraft server class net.minecraft.world.item.crafting.ShapedRecipePattern: the pattern trimmed
// of empty rows and columns, width (a), height (b), ingredients row by row (c); it matches a grid at any offset,
// mirrored or not, with the cells outside it empty.
package net.minecraft.world.item.crafting;

import java.util.Map;
import net.minecraft.core.NonNullList;

public final class ShapedRecipePattern {
    private final int width;
    private final int height;
    private final NonNullList<RecipeItemStack> ingredients;

    public ShapedRecipePattern(int width, int height, NonNullList<RecipeItemStack> ingredients) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
    }

    /** of: ' ' is the empty ingredient; another symbol missing from the key throws. */
    public static ShapedRecipePattern a(Map<Character, RecipeItemStack> key, String... pattern) {
        // Rows of unequal length and key symbols the pattern never uses raise nothing here; the
        // real pattern rejects both.
        int top = 0, bottom = pattern.length, left = Integer.MAX_VALUE, right = 0;
        while (top < bottom && pattern[top].isBlank()) top++;
        while (bottom > top && pattern[bottom - 1].isBlank()) bottom--;
        for (int y = top; y < bottom; y++) {
            String row = pattern[y];
            left = Math.min(left, row.length() - row.stripLeading().length());
            right = Math.max(right, row.stripTrailing().length());
        }
        int w = Math.max(0, right - left), h = bottom - top;
        NonNullList<RecipeItemStack> list = NonNullList.a(w * h, RecipeItemStack.a);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                char c = pattern[top + y].charAt(left + x);
                RecipeItemStack ingredient = c == ' ' ? RecipeItemStack.a : key.get(c);
                if (ingredient == null) {
                    throw new IllegalArgumentException("Pattern references symbol '" + c + "' but it's not defined in the key");
                }
                list.set(x + y * w, ingredient);
            }
        }
        return new ShapedRecipePattern(w, h, list);
    }

    public int a() {
        return width;
    }

    public int b() {
        return height;
    }

    public NonNullList<RecipeItemStack> c() {
        return ingredients;
    }

    public boolean matches(CraftingInput input) {
        for (int x = 0; x <= input.width() - width; x++) {
            for (int y = 0; y <= input.height() - height; y++) {
                if (matches(input, x, y, true) || matches(input, x, y, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matches(CraftingInput input, int offsetX, int offsetY, boolean mirrored) {
        for (int x = 0; x < input.width(); x++) {
            for (int y = 0; y < input.height(); y++) {
                int k = x - offsetX, l = y - offsetY;
                RecipeItemStack ingredient = RecipeItemStack.a;
                if (k >= 0 && l >= 0 && k < width && l < height) {
                    ingredient = ingredients.get((mirrored ? width - k - 1 : k) + l * width);
                }
                if (!ingredient.test(input.getItem(x, y))) {
                    return false;
                }
            }
        }
        return true;
    }
}
