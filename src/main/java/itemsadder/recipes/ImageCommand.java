/*
 * Opens the image GUI for a player who holds the ia.user.image.gui permission, or, when arguments
 * are given, sends them as that player's chat.
 */
package itemsadder.recipes;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.Permissions;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ImageCommand extends AbstractCommand {

    public ImageCommand() {
        Main.getPluginCommand("iaimage").setExecutor(this);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if(!canExecute(sender, command)) return true;

        if (!(sender instanceof Player player)) {
            DebugLogger.error(Main.messages.getString("command-ingame-only"));
            return true;
        }
        if (!Permissions.checkPermissionWithMessage(player, "ia.user.image.gui"))
            return true;

        if (args.length == 0) {
            ItemsManager.getInstance().imageGui.open(player);
        } else {
            // Arguments are joined with single spaces and stripped of color codes before the
            // player says them, so /iaimage hi there makes the player chat hi there.
            player.chat(ChatColor.stripColor(String.join(" ", args)));
        }
        return true;
    }
}
