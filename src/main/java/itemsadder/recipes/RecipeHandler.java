package itemsadder.recipes;

import java.util.List;
import java.util.Set;

import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ShapedRecipe;

/** What the server version's recipe handler does with the server's recipe internals and recipe packets. */
public interface RecipeHandler {
    /** Starts the packet listeners. */
    void register();

    /**
     * Stops the packet listeners that register started.
     */
    void unregister();

    /** The server's recipe holder of the key; null if none. */
    Object lookupRecipe(NamespacedKey key);

    /**
     * The server's own key type for the Bukkit key.
     */
    Object toMinecraftKey(NamespacedKey key);

    /** Adds the server's recipe holders to the player's recipe book. */
    void sendRecipeList(Player player, List recipes);

    /** Moves the last crafting recipe to the front of the server's crafting recipes. */
    void promoteLastRecipe();

    void removeFakeRecipes();

    /** Makes the furnace look its recipe up again. */
    void updateFurnace(Furnace furnace);

    /** The full keys of the crafting recipes whose key path is one of the given. */
    Set getRecipeKeys(Set keys);

    /**
     * The key of the recipe that the grid matches in that world.
     */
    String findMatchingRecipe(CraftingInventory craftingInventory, World world);

    /**
     * Whether the grid's contents fit the shaped recipe.
     */
    boolean matchesShaped(ShapedRecipe recipe, CraftingInventory inventory);

    /** Runs when the packet listeners are registered. */
    void onRegistered();
}
