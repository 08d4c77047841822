// Stand-in for the Vault plug-in (net.milkbowl.vault.Vault; not served by any registry): registers a chat service
// that keeps each player's prefix and suffix.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.milkbowl.vault.chat.Chat;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {
    @Override
    public void onEnable() {
        getServer().getServicesManager().register(Chat.class, new Chat() {
            // Prefixes and suffixes are kept only in these maps for the server's run, and carry no
            // world, unlike Vault's world-aware chat lookups.
            private final Map<UUID, String> prefixes = new HashMap<>();
            private final Map<UUID, String> suffixes = new HashMap<>();

            @Override
            public String getPlayerPrefix(Player player) {
                return prefixes.getOrDefault(player.getUniqueId(), "");
            }

            @Override
            public void setPlayerPrefix(Player player, String prefix) {
                prefixes.put(player.getUniqueId(), prefix);
            }

            @Override
            public String getPlayerSuffix(Player player) {
                return suffixes.getOrDefault(player.getUniqueId(), "");
            }

            @Override
            public void setPlayerSuffix(Player player, String suffix) {
                suffixes.put(player.getUniqueId(), suffix);
            }
        }, this, ServicePriority.Normal);
    }
}
