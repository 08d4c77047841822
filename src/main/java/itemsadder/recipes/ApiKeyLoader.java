/*
 * Reads the lobfile.api_key value from secret.yml into the static apiKey field, which stays null
 * until load runs.
 */
package itemsadder.recipes;

import dev.lone.itemsadder.Main;

public class ApiKeyLoader {
    public static String apiKey = null;

    static void load() {
        ItemRegistry secretFile = new ItemRegistry(Main.getInstance(), true, "secret.yml", true, true);
        apiKey = secretFile.getString("lobfile.api_key");
    }
}
