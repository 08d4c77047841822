package itemsadder.recipes;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Switches read from config.yml when the plug-in starts.
 */
public class ConfigFlags {
    public static boolean debugTimings;
    public static boolean customEntities;
    public static boolean citizensFlag;

    public static void load(FileConfiguration config) {
        debugTimings = config.getBoolean("debug.timings", false);
        customEntities = config.getBoolean("custom-entities", true);
        citizensFlag = config.getBoolean("citizens-npcs", true);
    }
}
