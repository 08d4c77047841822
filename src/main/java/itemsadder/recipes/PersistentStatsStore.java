/*
 * Stores stats in each player's PersistentDataContainer, one key per stat name in the
 * ia_player_stats namespace, as INTEGER or FLOAT values. The data lives on the Player object and
 * the server saves it with the player, so the load, unload and save hooks are left empty and
 * isLoaded keeps the base default of true.
 */
package itemsadder.recipes;

import java.util.UUID;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

public class PersistentStatsStore extends PlayerStatsStore {
    private final String namespace = "ia_player_stats";

    public PersistentStatsStore(Plugin plugin, ItemsManager itemsManager) {
        super(plugin, itemsManager);
    }

    @Override
    public boolean hasStat(Player player, String name) {
        // NamespacedKey throws IllegalArgumentException for names with characters outside Bukkit's
        // allowed key set, which applies to every method here.
        return player.getPersistentDataContainer().has(new NamespacedKey("ia_player_stats", name));
    }

    @Override
    public void setIntStat(Player player, String name, int value) {
        player.getPersistentDataContainer().set(new NamespacedKey("ia_player_stats", name), PersistentDataType.INTEGER, value);
    }

    @Override
    public void incrementStat(Player player, String name) {
        NamespacedKey key = new NamespacedKey("ia_player_stats", name);
        // A missing stat counts as 0, so the first increment stores 1 and the first decrement
        // below stores -1.
        player.getPersistentDataContainer().set(key, PersistentDataType.INTEGER, player.getPersistentDataContainer().getOrDefault(key, PersistentDataType.INTEGER, 0) + 1);
    }

    @Override
    public void decrementStat(Player player, String name) {
        NamespacedKey key = new NamespacedKey("ia_player_stats", name);
        player.getPersistentDataContainer().set(key, PersistentDataType.INTEGER, player.getPersistentDataContainer().getOrDefault(key, PersistentDataType.INTEGER, 0) - 1);
    }

    @Override
    public int getIntStatOrDefault(Player player, String name, int defaultValue) {
        NamespacedKey key = new NamespacedKey("ia_player_stats", name);
        // Absent keys give defaultValue; getIntStat below does the same with a fixed default of 0.
        return player.getPersistentDataContainer().getOrDefault(key, PersistentDataType.INTEGER, defaultValue);
    }

    @Override
    public void setFloatStat(Player player, String name, float value) {
        player.getPersistentDataContainer().set(new NamespacedKey("ia_player_stats", name), PersistentDataType.FLOAT, value);
    }

    @Override
    public float getFloatStatOrDefault(Player player, String name, float defaultValue) {
        NamespacedKey key = new NamespacedKey("ia_player_stats", name);
        return player.getPersistentDataContainer().getOrDefault(key, PersistentDataType.FLOAT, defaultValue);
    }

    @Override
    public int getIntStat(Player player, String name) {
        NamespacedKey key = new NamespacedKey("ia_player_stats", name);
        return player.getPersistentDataContainer().getOrDefault(key, PersistentDataType.INTEGER, 0);
    }

    @Override
    void unloadPlayer(UUID uuid) {
    }

    @Override
    public void saveAll() {
    }

    @Override
    public void save(boolean async) {
    }
}
