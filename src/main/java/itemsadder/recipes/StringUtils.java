package itemsadder.recipes;

import org.bukkit.ChatColor;

public class StringUtils {

    /** Turns '&' colour codes into the server's colour codes. */
    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Text outside int range, such as "2147483648", and null both give false.
     */
    public static boolean isInt(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * True when the argument at the index exists and is a number.
     */
    public static boolean isFloatAt(String[] args, int index) {
        // A negative or past-the-end index gives false; "NaN" and "Infinity" count as numbers.
        try {
            Float.parseFloat(args[index]);
            return true;
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            return false;
        }
    }

    /**
     * Null or out-of-range text gives the fallback.
     */
    public static int parseIntOrDefault(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
