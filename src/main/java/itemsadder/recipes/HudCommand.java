/*
 * Toggles the visibility of the sender's own HUD, chosen by its namespaced id, among the HUDs held
 * for that player in the HUD manager's per-player data.
 */
package itemsadder.recipes;

import dev.lone.itemsadder.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class HudCommand extends AbstractCommand {
    public HudCommand() {
        Main.getPluginCommand("iahud").setExecutor(this);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if(!canExecute(sender, command)) return true;
        if (!(sender instanceof Player player)) {
            DebugLogger.error(Main.messages.getString("command-ingame-only"));
            return true;
        }

        if (args.length == 0)
        {
            DebugLogger.sendMessage(sender, Main.messages.getString("wrong-command-usage") + ChatColor.YELLOW + " /iahud <hud>. Example: /iahud magiccraft:mana_bar");
            return true;
        }

        // Every HUD whose id matches is flipped; an unknown id changes nothing and sends no
        // message.
        for(Hud hud : ItemsManager.getInstance().hudManager.playersData.get(player).huds)
        {
            if(hud.getNamespacedID().equals(args[0]))
                hud.setVisible(!hud.isVisible());
        }
        return true;
    }
}
