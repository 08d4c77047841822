/*
 * Gives a custom item, named by config id, to an online player chosen by name. Any sender that
 * passes canExecute can use it, including the console. Messages go to both sender and receiver
 * unless the silent flag is set.
 */
package itemsadder.recipes;

import dev.lone.itemsadder.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class GiveItemCommand extends AbstractCommand {
    public GiveItemCommand() {
        Main.getPluginCommand("iagive").setExecutor(this);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!canExecute(sender, command)) return true;

        if (!hasArgs(2, args)) {
            DebugLogger.sendMessage(sender, Main.messages.getString("wrong-command-usage"));
            DebugLogger.sendMessage(sender, StringUtils.colorize("&e/iagive &b<player> <itemNameInConfig> [amount] [silent]"));
            DebugLogger.sendMessage(sender, StringUtils.colorize("&6Example: &e/iagive &bNotch sword2 3"));
            return true;
        }
        // silent only counts as the fourth argument, so an amount must come before it, as in
        // /iagive Notch sword2 1 silent. It suppresses every message, including the offline-player
        // and unknown-item errors.
        boolean silent = args.length == 4 && args[3].equalsIgnoreCase("silent");
        Player player = Bukkit.getPlayer(args[0]);
        if (player == null) {
            if (!silent) DebugLogger.sendMessage(sender, Main.messages.getString("player-offline"));
            return true;
        }
        if (ItemsManager.getInstance().hasItem(args[1])) {
            ItemStack customItemStack = ItemsManager.getInstance().getItemStack(args[1]);
            int amount = 1;

            // A non-numeric amount falls back to 1.
            if (args.length > 2) amount = StringUtils.parseIntOrDefault(args[2], 1);
            customItemStack.setAmount(amount);
            ItemStackUtils.give(player, customItemStack);
            if (!silent) {
                DebugLogger.sendMessage(sender, Main.messages.getString("given-item").replace("{item}", args[1]).replace("{player}", player.getDisplayName()));
                // The receiver sees the display name from the item's meta, while the sender sees
                // the config id.
                DebugLogger.sendMessage(player, Main.messages.getString("obtained-item").replace("{item}", customItemStack.getItemMeta().getDisplayName()));
            }
        } else {
            if (!silent) DebugLogger.sendMessage(sender, Main.messages.getString("item-not-found").replace("{item}", args[1]));
        }
        return true;
    }
}
