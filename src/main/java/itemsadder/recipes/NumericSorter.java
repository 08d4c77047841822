/*
 * Sorts strings by the number formed from their digits and dots.
 */
package itemsadder.recipes;

import java.util.Comparator;
import java.util.List;

public class NumericSorter {
    static String nonDigitRegex = "[^\\d.]";

    public static int extractNumber(String namespacedId) {
        // Only digits and dots are kept. For example, "item_12" gives 12, while "a1.5" fails
        // integer parsing and gives 0, as does a string with no digits.
        String num = namespacedId.replaceAll(nonDigitRegex, "");
        if (num.isEmpty()) {
            return 0;
        } else {
            try {
                return Integer.parseInt(num);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public static Comparator numericComparator() {
        return Comparator.comparingDouble(NumericSorter::extractNumber);
    }

    public static List sortNumerically(List list) {
        list.sort(numericComparator());
        return list;
    }
}
