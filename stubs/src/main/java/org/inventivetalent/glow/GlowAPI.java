// Stand-in for the GlowAPI plug-in and API (org.inventivetalent.glow.GlowAPI; not served by any registry): an entity
// glows for the given players only, through the entity's shared flags (glowing bit) sent to each of them. The colour
// team packets are not sent.
package org.inventivetalent.glow;

import java.util.Collection;
import java.util.List;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.network.syncher.DataWatcherRegistry;
import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class GlowAPI extends JavaPlugin {
    public enum Color {
        BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
        PURPLE, YELLOW, WHITE, NONE
    }

    /** A null colour ends the glow. */
    public static void setGlowing(Entity entity, Color color, Collection<? extends Player> receivers) {
        // This sends every other shared flag as zero, while GlowAPI keeps the entity's current
        // flags.
        byte flags = (byte) (color == null ? 0 : 0x40);
        for (Player receiver : receivers) {
            ((BasePlayer) receiver).getHandle().c.b(new PacketPlayOutEntityMetadata(entity.getEntityId(),
                    List.of(new DataWatcher.c<>(0, DataWatcherRegistry.a, flags))));
        }
    }
}
