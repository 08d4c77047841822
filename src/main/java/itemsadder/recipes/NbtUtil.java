package itemsadder.recipes;

import java.util.Arrays;

/** Shape helpers of the crafting recipes. */
public class NbtUtil {
    /** The pattern without its empty border rows and columns; null when it has none. */
    public static String[] getAlternatePattern(String[] pattern) {
        String[] trimmed = resolvePattern(pattern);
        return Arrays.equals(trimmed, pattern) ? null : trimmed;
    }

    /** The pattern trimmed of its empty border rows and columns, every row as wide as the widest. */
    public static String[] resolvePattern(String[] pattern) {
        // Rows " A ", " B ", "   " give top 0, bottom 2, left 1, right 2, so "A", "B". An
        // all-blank pattern gives an empty array.
        int top = 0, bottom = pattern.length, left = Integer.MAX_VALUE, right = 0;
        while (top < bottom && pattern[top].isBlank())
            top++;
        while (bottom > top && pattern[bottom - 1].isBlank())
            bottom--;
        for (int i = top; i < bottom; i++) {
            left = Math.min(left, pattern[i].length() - pattern[i].stripLeading().length());
            right = Math.max(right, pattern[i].stripTrailing().length());
        }
        String[] rows = new String[bottom - top];
        for (int i = 0; i < rows.length; i++) {
            // Padding with spaces first lets a shorter row reach the width right.
            String row = (pattern[top + i] + " ".repeat(right)).substring(0, right);
            rows[i] = row.substring(left);
        }
        return rows;
    }
}
