/*
 * Gives the calling player a stack of a custom item named by its config id, after canExecute
 * passes. The sender must be a player and must give at least the item name; the amount is
 * optional.
 */
package itemsadder.recipes;

import dev.lone.itemsadder.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class GetItemCommand extends AbstractCommand {
    public GetItemCommand() {
        Main.getPluginCommand("iaget").setExecutor(this);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if(!canExecute(sender, command)) return true;

        if (!(sender instanceof Player player)) {
            DebugLogger.error(Main.messages.getString("command-ingame-only"));
            return true;
        }
        if (!hasArgs(1, args)) {
            DebugLogger.sendMessage(player, Main.messages.getString("wrong-command-usage"));
            DebugLogger.sendMessage(player, ChatColor.YELLOW + "/iaget " + ChatColor.AQUA + "<itemNameInConfig> [amount]");
            DebugLogger.sendMessage(player, ChatColor.GOLD + "Example: " + ChatColor.YELLOW + "/iaget " + ChatColor.AQUA + "sword1");
            return true;
        }
        if (ItemsManager.getInstance().hasItem(args[0])) {
            ItemStack customItemStack = ItemsManager.getInstance().getItemStack(args[0]);
            int amount = 1;

            // A missing or non-numeric amount gives 1, so /iaget sword1 5 gives five and /iaget
            // sword1 x gives one. The amount is set as parsed, with no range check here.
            if (args.length > 1) amount = StringUtils.parseIntOrDefault(args[1], 1);
            customItemStack.setAmount(amount);
            ItemStackUtils.give(player, customItemStack);
            // The confirmation names the config id typed, not the item's display name.
            DebugLogger.sendMessage(player, Main.messages.getString("obtained-item").replace("{item}", args[0]));
        } else
            DebugLogger.sendMessage(player, Main.messages.getString("item-not-found").replace("{item}", args[0]));

        return true;
    }
}
