/*
 * Static entry point that keeps one lazily created instance holding a BaseRecipeModifier from
 * ServiceLocator and forwards calls to it. The send methods turn recipe keys into the handler's
 * recipe objects and pass them to its sendRecipeList, with or without a permission check per
 * recipe. reload unregisters any current handler and log filters, installs a fresh RecipeLogFilter
 * when configured, and registers a new handler; unregister drops the instance so the next call
 * creates another. mapShape is the shape helper RecipeModule uses when it builds cached patterns.
 */
package itemsadder.recipes;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.Permissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Logger;
import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;

public final class ShapedRecipeUtil
{
    private final BaseRecipeModifier handler;
    private static ShapedRecipeUtil instance;

    ShapedRecipeUtil()
    {
        handler = ServiceLocator.create(BaseRecipeModifier.class);
    }

    /**
     * A null or empty list, or one with no recipe the player may use, sends nothing; elements must
     * be CustomRecipeBase.
     */
    public static void sendRecipes(Player player, LinkedList recipeList) {
        if (recipeList != null) {
            List keyList = new ArrayList();
            if (!recipeList.isEmpty()) {
                Iterator iterator = recipeList.iterator();
                while (iterator.hasNext()) {
                    CustomRecipeBase recipe = (CustomRecipeBase)iterator.next();
                    if (Permissions.canUseRecipe(player, recipe))
                        keyList.add(recipe.key);
                }
                if (!keyList.isEmpty())
                    sendRecipeList(player, keyList);
            }
        }

    }

    public static void sendRecipe(Player player, CustomRecipeBase customRecipe){
        sendRecipeChecked(player, customRecipe, true);
    }

    /**
     * checkPermission false skips the permission check and sends anyway. A null recipe is ignored.
     */
    public static void sendRecipeChecked(Player player, CustomRecipeBase customRecipe, boolean checkPermission) {
        if (customRecipe != null)
            if (!checkPermission || Permissions.canUseRecipe(player, customRecipe))
                sendRecipeList(player, Collections.singletonList(customRecipe.key));
    }

    /**
     * Sends the whole registry list without any permission check.
     */
    public static void sendUnlockedRecipes(Player player) {
        sendRecipeList(player, ItemsManager.getInstance().recipeRegistry.getRecipeList());
    }

    /** The recipes are given by key; those the server lacks are left out. */
    public static void sendRecipeList(Player player, List recipeList) {
        // Each element is cast to NamespacedKey; for example, keys [a, b] with b unknown send only
        // a's recipe.
        handler().sendRecipeList(player, recipeList.stream().map(key -> handler().lookupRecipe((NamespacedKey) key)).filter(Objects::nonNull).toList());
    }

    private void register()
    {
        // Logs an error instead of registering when ServiceLocator gave no handler.
        if (handler != null)
        {
            handler.register();
            return;
        }
        DebugLogger.error("Failed to register VanillaRecipebook");
    }

    private static ShapedRecipeUtil instance()
    {
        if (instance == null)
            instance = new ShapedRecipeUtil();
        return instance;
    }

    public static BaseRecipeModifier handler()
    {
        return instance().handler;
    }

    public static void reload()
    {
        // Unregistering first also strips existing RecipeLogFilter instances, so repeated reloads
        // leave at most one on the root logger.
        unregister();
        addLogFilter();
        instance().register();
    }

    public static void unregister()
    {
        if (instance != null && instance.handler != null)
            instance.handler.unregister();
        // The next use makes a handler for the plug-in as it is then enabled.
        instance = null;
        removeLogFilters();
    }

    public static void addRecipeSafely(Recipe bukkitRecipe, NamespacedKey recipeKey)
    {
        try {
            Bukkit.addRecipe(bukkitRecipe);
        } catch (IllegalStateException ex) {
            // On that exception, whatever is registered under recipeKey is removed and the add is
            // retried; a second failure propagates.
            Bukkit.removeRecipe(recipeKey);
            Bukkit.addRecipe(bukkitRecipe);
        }
    }

    private static void addLogFilter()
    {
        // The setting defaults to true when it is absent.
        if (Main.config.getBoolean("recipes.hide-vanilla-unrecognized-recipe-errors", true))
            ((Logger) LogManager.getRootLogger()).addFilter(new RecipeLogFilter());
    }

    private static void removeLogFilters()
    {
        Logger logger = ((Logger) LogManager.getRootLogger());
        // Only the root-logger filters of this plug-in are removed; all others stay.
        logger.getFilters().forEachRemaining(filter -> {
            if (filter instanceof RecipeLogFilter)
                logger.get().removeFilter(filter);
        });
    }

    /**
     * Rewrites the given array in place and returns it. Symbols with no entry or a null entry
     * become spaces: with A mapped and B mapped to null, rows ["AB", "BA"] become ["A ", " A"].
     */
    public static String[] mapShape( String[] shape, Map ingredientMap )
    {
        for (int i = 0; i < shape.length; i++ )
        {
            String row = shape[i];
            StringBuilder newRow = new StringBuilder(row.length());
            for (char key : row.toCharArray())
                newRow.append( ingredientMap.get(key) == null ? ' ' : key );
            shape[i] = newRow.toString();
        }
        return shape;
    }
}
