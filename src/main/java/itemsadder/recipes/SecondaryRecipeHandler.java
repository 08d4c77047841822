package itemsadder.recipes;

import dev.lone.itemsadder.Main;

import java.util.LinkedList;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/** Unlocks the custom recipes a player who joins may use in the player's recipe book. */
public class SecondaryRecipeHandler implements Listener {
    private final BaseRecipeModifier modifier;

    public SecondaryRecipeHandler(Main plugin, BaseRecipeModifier modifier) {
        this.modifier = modifier;
        PacketRegistry.register(this, plugin);
    }

    @EventHandler
    private void onJoin(PlayerJoinEvent event) {
        // Passes a copy of the recipe book's list, so changes made to it while sending leave the
        // registry's list as it is.
        ShapedRecipeUtil.sendRecipes(event.getPlayer(), new LinkedList<>(modifier.itemsManager.recipeRegistry.getRecipes()));
    }
}
