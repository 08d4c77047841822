package itemsadder.recipes;

import org.bukkit.configuration.file.FileConfiguration;

/** Switches read from config.yml when the plug-in starts. */
public class ConfigFlags {
    public static boolean debugTimings;
    public static boolean customEntities;
    /**
     * Read from "citizens-npcs". This is separate from whether Citizens is enabled.
     */
    public static boolean citizensFlag;
    public static boolean playerStats;
    /**
     * "persistent" selects the persistent store; every other value selects the NBT store.
     */
    public static String playerStatsStorage;
    /** Recipes: tell a player without a recipe's permission, show the result item, unlock the recipes on join. */
    public static boolean sendNoCraftPermission;
    public static boolean showRecipeItems;
    /**
     * Read from recipes.unlock-all-on-join and recipes.unlock-allowed-on-join.
     */
    public static boolean usePrimaryHandler;
    public static boolean useSecondaryHandler;
    /** Strip the lore, attributes and custom data of the ingredients of the recipes sent to the players. */
    public static boolean cleanRecipeNbt;
    /** Log what the cleaning of the recipes sent to the players does. */
    public static boolean debug;

    /**
     * Every key has a default, so a missing key never leaves a flag unset. Main calls this in
     * onEnable, and values stay until the next call.
     */
    public static void load(FileConfiguration config) {
        debugTimings = config.getBoolean("debug.timings", false);
        playerStats = config.getBoolean("player-stats.enabled", true);
        playerStatsStorage = config.getString("player-stats.storage", "nbt");
        sendNoCraftPermission = config.getBoolean("recipes.send-no-permission-message", true);
        showRecipeItems = config.getBoolean("recipes.show-result-item", false);
        usePrimaryHandler = config.getBoolean("recipes.unlock-all-on-join", false);
        useSecondaryHandler = config.getBoolean("recipes.unlock-allowed-on-join", true);
        cleanRecipeNbt = config.getBoolean("recipes.clean-ingredients-nbt", true);
        debug = config.getBoolean("debug.recipes.log-cleaning", false);
        customEntities = config.getBoolean("custom-entities", true);
        citizensFlag = config.getBoolean("citizens-npcs", true);
    }
}
