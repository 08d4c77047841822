package itemsadder.recipes;

import org.bukkit.configuration.file.FileConfiguration;

/** Switches read from config.yml when the plug-in starts. */
public class ConfigFlags {
    public static boolean debugTimings;
    public static boolean playerStats;
    public static String playerStatsStorage;

    public static void load(FileConfiguration config) {
        debugTimings = config.getBoolean("debug.timings", false);
        playerStats = config.getBoolean("player-stats.enabled", true);
        playerStatsStorage = config.getString("player-stats.storage", "nbt");
    }
}
