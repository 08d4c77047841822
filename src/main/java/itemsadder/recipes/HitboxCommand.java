/*
 * Toggles, for each player, a flame-particle outline of the hitboxes of nearby furniture.
 * onCommand sets or removes the DrawFurnitureHitbox metadata on the player. The repeating task
 * started in the constructor checks that flag on every online player and draws the bounding box of
 * each furniture armor stand near them. The flag is the only shared state, so drawing begins with
 * the first task run after it is set.
 */
package itemsadder.recipes;

import dev.lone.itemsadder.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;

public class HitboxCommand extends AbstractCommand {
    public HitboxCommand() {
        Main.getPluginCommand("iahitbox").setExecutor(this);
        // drawHitboxes is repeated with period 5 whether or not any player has the flag.
        SchedulerUtil.runRepeating(HitboxCommand::drawHitboxes, 5);
    }

    /** For each player with the flag: the boxes of the furniture within 16 blocks, drawn for that player only. */
    static void drawHitboxes() {
        for (Player player : Bukkit.getOnlinePlayers())
        {
            if (!player.hasMetadata("DrawFurnitureHitbox"))
                continue;
            for (Entity entity : player.getNearbyEntities(16, 16, 16))
            {
                // Only armor stands that FurnitureDefinition resolves to an id are drawn; every
                // other entity is ignored.
                if (entity instanceof ArmorStand stand && FurnitureDefinition.getId(stand) != null)
                    drawBox(player, stand.getBoundingBox());
            }
        }
    }

    /** A particle at each corner of the box and three between them along each edge. */
    static void drawBox(Player player, BoundingBox box) {
        Vector min = box.getMin(), size = box.getMax().subtract(min);
        // Each axis steps in quarters from 0 to 4, giving 125 grid points, of which 44 pass the
        // test: 8 corners plus 3 on each of 12 edges. For x=0, y=4, z=2, two coordinates sit at a
        // side, so the point lies midway along the top edge on the minimum-x face.
        for (int x = 0; x <= 4; x++)
            for (int y = 0; y <= 4; y++)
                for (int z = 0; z <= 4; z++)
                    // On an edge, at least two of the coordinates are at a side of the box.
                    if ((x % 4 == 0 ? 1 : 0) + (y % 4 == 0 ? 1 : 0) + (z % 4 == 0 ? 1 : 0) >= 2)
                        player.spawnParticle(Particle.FLAME, new Location(player.getWorld(), min.getX() + size.getX() * x / 4,
                                min.getY() + size.getY() * y / 4, min.getZ() + size.getZ() * z / 4), 1);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if(!canExecute(sender, command)) return true;

        if (!(sender instanceof Player player))
        {
            DebugLogger.error(Main.messages.getString("command-ingame-only"));
            return true;
        }
        // The metadata flag is the toggle; it is removed under the same plugin instance that set
        // it.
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
