package itemsadder.recipes;

import org.bukkit.Location;

public class LocationUtils {

    /**
     * "x y z" with one decimal, followed by the world's name when asked.
     */
    public static String formatLocation(Location location, boolean withWorld) {
        // Locale.ROOT keeps a dot as the decimal mark on any locale; 12.25 prints as 12.3.
        String text = String.format(java.util.Locale.ROOT, "%.1f %.1f %.1f", location.getX(), location.getY(), location.getZ());
        return withWorld ? text + " " + location.getWorld().getName() : text;
    }
}
