package itemsadder.recipes;

import dev.lone.itemsadder.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.jetbrains.annotations.NotNull;

public class HitboxCommand extends AbstractCommand {
    public HitboxCommand() {
        Main.getPluginCommand("iahitbox").setExecutor(this);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if(!canExecute(sender, command)) return true;

        Player player = (Player) sender;
        // The plugin-owned metadata flag is the per-player toggle: present means hitboxes are
        // drawn. Each run flips it.
        if(player.hasMetadata("DrawFurnitureHitbox"))
        {
            player.removeMetadata("DrawFurnitureHitbox", Main.getInstance());
            DebugLogger.sendMessage(player, ChatColor.GRAY + "Disabled furniture hitboxes");
        }
        else
        {
            player.setMetadata("DrawFurnitureHitbox", new FixedMetadataValue(Main.getInstance(), true));
            DebugLogger.sendMessage(player, ChatColor.GREEN + "Enabled furniture hitboxes");
        }

        return true;
    }
}
