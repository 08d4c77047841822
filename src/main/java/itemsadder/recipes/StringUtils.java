package itemsadder.recipes;

import org.bukkit.ChatColor;

public class StringUtils {

    /** Turns '&' colour codes into the server's colour codes. */
    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static int parseIntOrDefault(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
