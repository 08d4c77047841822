package itemsadder.recipes;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemStackUtils {

    /** Fills the inventory first; what does not fit is dropped at the player's feet. */
    public static void give(Player player, ItemStack item) {
        for (ItemStack rest : player.getInventory().addItem(item).values())
            player.getWorld().dropItem(player.getLocation(), rest);
    }
}
