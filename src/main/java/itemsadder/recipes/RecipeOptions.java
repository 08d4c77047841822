package itemsadder.recipes;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

/** The options of a crafting recipe: the console commands run when a player takes its result ({player} is the name). */
public class RecipeOptions {
    final List<String> craftCommands;

    public RecipeOptions(List<String> craftCommands) {
        this.craftCommands = craftCommands;
    }

    public void run(InventoryClickEvent event, Object item, Object block, Player player) {
        // Run as the console in list order, with every "{player}" replaced; an empty list runs
        // nothing.
        for (String command : craftCommands)
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("{player}", player.getName()));
    }
}
