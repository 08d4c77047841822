// Stand-in for the GlowAPI plug-in and API (org.inventivetalent.glow.GlowAPI; not served by any registry): which
// entity glows in which colour for which player.
package org.inventivetalent.glow;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class GlowAPI extends JavaPlugin {
    public enum Color {
        BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
        PURPLE, YELLOW, WHITE, NONE
    }

    /** Per player: the entities glowing for that player and their colours. */
    private static final Map<UUID, Map<UUID, Color>> glowing = new HashMap<>();

    @Override
    public void onDisable() {
        glowing.clear();
    }

    public static void setGlowing(Entity entity, Color color, Collection<? extends Player> receivers) {
        for (Player receiver : receivers) {
            Map<UUID, Color> seen = glowing.computeIfAbsent(receiver.getUniqueId(), id -> new HashMap<>());
            if (color == null) {
                seen.remove(entity.getUniqueId());
            } else {
                seen.put(entity.getUniqueId(), color);
            }
        }
    }

    /** null when the entity does not glow for the player. */
    public static Color getGlowColor(Entity entity, Player player) {
        return glowing.getOrDefault(player.getUniqueId(), Map.of()).get(entity.getUniqueId());
    }
}
