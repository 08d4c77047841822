/*
 * Base for player stat stores: subclasses implement typed reads and writes keyed by player and
 * stat name, while the load, unload and save hooks default to doing nothing and isLoaded defaults
 * to true. The NBT-file store overrides the hooks, while the persistent-data store keeps them
 * empty.
 */
package itemsadder.recipes;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class PlayerStatsStore {
    final Plugin plugin;
    final ItemsManager itemsManager;

    protected PlayerStatsStore(Plugin plugin, ItemsManager itemsManager) {
        this.plugin = plugin;
        this.itemsManager = itemsManager;
    }

    /** Whether the item actions may change stats (config player-stats.enabled). */
    public boolean isEnabled() {
        return ConfigFlags.playerStats;
    }

    public void loadPlayer(Player player) {
    }

    /**
     * Default true lets stores without a load step treat every player as ready.
     */
    public boolean isLoaded(Player player) {
        return true;
    }

    public abstract boolean hasStat(Player player, String name);

    public abstract void setIntStat(Player player, String name, int value);

    public abstract void incrementStat(Player player, String name);

    public abstract void decrementStat(Player player, String name);

    public abstract int getIntStatOrDefault(Player player, String name, int defaultValue);

    public abstract void setFloatStat(Player player, String name, float value);

    public abstract float getFloatStatOrDefault(Player player, String name, float defaultValue);

    public abstract int getIntStat(Player player, String name);

    void unloadPlayer(UUID uuid) {
    }

    public void saveAll() {
    }

    public void save(boolean async) {
    }
}
