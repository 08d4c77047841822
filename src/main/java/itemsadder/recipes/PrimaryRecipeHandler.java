package itemsadder.recipes;

import dev.lone.itemsadder.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/** Unlocks all custom recipes in the recipe book of a player who joins. */
public class PrimaryRecipeHandler implements Listener {
    public PrimaryRecipeHandler(Main plugin) {
        PacketRegistry.register(this, plugin);
    }

    /**
     * Runs on every join, so a player who joins again is sent all the recipes again.
     */
    @EventHandler
    private void onJoin(PlayerJoinEvent event) {
        ShapedRecipeUtil.sendUnlockedRecipes(event.getPlayer());
    }
}
