/*
 * Keeps each online player's stats in an NBT file under players/stats/<uuid>.nbt, held in memory
 * from join to quit. The join handler loads the file into the synchronized playerStats map.
 * Setters and counters change the in-memory NFile and mark its PlayerStatsFile dirty. saveAll
 * writes the dirty ones, either after a world save (async, throttled) or when this plugin disables
 * (sync), and the quit handler writes a dirty file once more before dropping the entry. Guarded
 * reads and writes for a player not in the map are skipped, but hasStat and getIntStat expect the
 * player to be loaded.
 */
package itemsadder.recipes;

import dev.lone.itemsadder.Main;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import lonelibs.dev.lone.fastnbt.nms.nbt.NFile;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.world.WorldSaveEvent;
import org.bukkit.plugin.Plugin;

public class NbtStatsStore extends PlayerStatsStore implements ListenerLifecycle {
    /**
     * Maps player UUID to PlayerStatsFile; wrapped with Collections.synchronizedMap because
     * saveAll may run on an async task while event handlers change the map.
     */
    protected final Map playerStats = Collections.synchronizedMap(new HashMap());
    /**
     * Epoch millis of the last accepted world-save write; starting at 0 lets the first world save
     * go through.
     */
    long lastWorldSaveTime = 0L;

    public NbtStatsStore(Plugin plugin, ItemsManager itemsManager) {
        super(plugin, itemsManager);
        PacketRegistry.register(this, plugin);
    }

    @Override
    public void loadPlayer(Player player) {
        // The path is built from ItemsManager.basePath and the player's UUID, so a renamed player
        // keeps the same file.
        File file = new File(ItemsManager.basePath + "players/stats/" + player.getUniqueId().toString() + ".nbt");

        try {
            // If opening the file throws, the player gets no entry here and the catch below tries
            // to recover.
            this.playerStats.put(player.getUniqueId(), new PlayerStatsFile(new NFile(file)));
        } catch (Exception e) {
            this.plugin.getLogger().log(Level.SEVERE, ChatColor.RED + "Error loading player stats file '" + player.getName() + "' " + ChatColor.AQUA + player.getUniqueId() + String.valueOf(ChatColor.RED) + ": " + String.valueOf(ChatColor.YELLOW) + e.getMessage());
            e.printStackTrace();

            // Move the unreadable file aside and start a fresh one.
            try {
                File newFile = new File(ItemsManager.basePath + "players/stats/" + player.getUniqueId().toString() + ".nbt");
                // The moved copy's name adds the current millis after "___", so each failure keeps
                // its own copy instead of replacing an earlier one; newFile names the same path as
                // file, which the retry then opens again after the move.
                FileUtils.moveFile(file, new File(ItemsManager.basePath + "players/stats/corrupted/" + player.getUniqueId().toString() + "___" + System.currentTimeMillis() + ".nbt"));
                this.playerStats.put(player.getUniqueId(), new PlayerStatsFile(new NFile(newFile)));
                this.plugin.getLogger().log(Level.SEVERE, "Moved corrupted file to 'corrupted' folder and re-generated new one.");
            } catch (Exception retryError) {
                this.plugin.getLogger().log(Level.SEVERE, ChatColor.RED + "Error Re-generating player stats file '" + player.getName() + "' " + ChatColor.AQUA + player.getUniqueId().toString() + String.valueOf(ChatColor.RED) + ": " + String.valueOf(ChatColor.YELLOW) + retryError.getMessage());
                retryError.printStackTrace();
            }
        }

    }

    @Override
    public boolean isLoaded(Player player) {
        return this.playerStats.containsKey(player.getUniqueId());
    }

    @Override
    public boolean hasStat(Player player, String name) {
        // No isLoaded check: for a player without an entry, get returns null and the dereference
        // throws, so callers must check isLoaded first.
        return ((PlayerStatsFile)this.playerStats.get(player.getUniqueId())).file.hasKey(name);
    }

    @Override
    public void setIntStat(Player player, String name, int value) {
        if (this.isLoaded(player)) {
            PlayerStatsFile statsFile = (PlayerStatsFile)this.playerStats.get(player.getUniqueId());
            NFile nbtFile = statsFile.file;
            // Only a changed value marks the file dirty, so writing the current value again
            // triggers no save.
            if (nbtFile.getInt(name) != value) {
                statsFile.setDirty(true);
                nbtFile.setInt(name, value);
            }
        }

    }

    @Override
    public void incrementStat(Player player, String name) {
        if (this.isLoaded(player)) {
            PlayerStatsFile statsFile = (PlayerStatsFile)this.playerStats.get(player.getUniqueId());
            NFile nbtFile = statsFile.file;
            // Always marks dirty; the new value is whatever getInt returns for the name plus one.
            statsFile.setDirty(true);
            nbtFile.setInt(name, nbtFile.getInt(name) + 1);
        }

    }

    @Override
    public void decrementStat(Player player, String name) {
        if (this.isLoaded(player)) {
            PlayerStatsFile statsFile = (PlayerStatsFile)this.playerStats.get(player.getUniqueId());
            NFile nbtFile = statsFile.file;
            statsFile.setDirty(true);
            nbtFile.setInt(name, nbtFile.getInt(name) - 1);
        }

    }

    @Override
    public int getIntStatOrDefault(Player player, String name, int defaultValue) {
        if (this.isLoaded(player)) {
            NFile nbtFile = ((PlayerStatsFile)this.playerStats.get(player.getUniqueId())).file;
            // hasKey decides between the stored value and defaultValue, so a stored 0 is returned
            // as 0, not replaced by the default.
            if (nbtFile.hasKey(name)) {
                return nbtFile.getInt(name);
            }
        }

        return defaultValue;
    }

    @Override
    public void setFloatStat(Player player, String name, float value) {
        if (this.isLoaded(player)) {
            PlayerStatsFile statsFile = (PlayerStatsFile)this.playerStats.get(player.getUniqueId());
            NFile nbtFile = statsFile.file;
            // As with setIntStat, an unchanged float leaves the dirty flag alone.
            if (nbtFile.getFloat(name) != value) {
                statsFile.setDirty(true);
                nbtFile.setFloat(name, value);
            }
        }

    }

    @Override
    public float getFloatStatOrDefault(Player player, String name, float defaultValue) {
        if (this.isLoaded(player)) {
            NFile nbtFile = ((PlayerStatsFile)this.playerStats.get(player.getUniqueId())).file;
            if (nbtFile.hasKey(name)) {
                return nbtFile.getFloat(name);
            }
        }

        return defaultValue;
    }

    @Override
    public int getIntStat(Player player, String name) {
        // Like hasStat, this reads without an isLoaded check.
        return ((PlayerStatsFile)this.playerStats.get(player.getUniqueId())).file.getInt(name);
    }

    @Override
    void unloadPlayer(UUID uuid) {
        PlayerStatsFile statsFile = (PlayerStatsFile)this.playerStats.get(uuid);
        // An unknown UUID, such as a player whose load failed, is ignored.
        if (statsFile != null) {
            // A clean file has nothing to write: its entry is removed at once.
            if (!statsFile.isDirty()) {
                this.playerStats.remove(uuid);
                return;
            }

            // Deferred to a scheduled task. Dirty is cleared before the write and set again if it
            // fails, so the entry stays in the map and a later saveAll writes it.
            SchedulerUtil.runTask(() -> {
                try {
                    statsFile.setDirty(false);
                    statsFile.file.save();
                    this.playerStats.remove(uuid);
                } catch (IOException e) {
                    statsFile.setDirty(true);
                    DebugLogger.error("Error saving player stats: " + uuid, e);
                }

            });
        }

    }

    @Override
    public void saveAll() {
        // Counts the dirty entries a save was tried for; clean entries are skipped, and a failed
        // save is still counted because the increment follows the catch.
        int savedCount = 0;
        Iterator entryIterator;
        // Iterates over a copy taken under the map's lock, so joins and quits on the main thread
        // don't change the map during the loop.
        synchronized (this.playerStats) {
            entryIterator = new HashMap(this.playerStats).entrySet().iterator();
        }

        // The outer loop body runs once: the inner loop drains the copy, then the method logs and
        // returns.
        while(true) {
            while(entryIterator.hasNext()) {
                Map.Entry entry = (Map.Entry)entryIterator.next();

                try {
                    PlayerStatsFile statsFile = (PlayerStatsFile)entry.getValue();
                    if (!statsFile.isDirty()) {
                        continue;
                    }

                    statsFile.file.save();
                } catch (IOException e) {
                    DebugLogger.error("Error saving player stats: " + entry.getKey(), e);
                }

                ++savedCount;
            }

            // The count is logged only when debug.player-stats.log-save is set in the main config.
            if (Main.config.getBoolean("debug.player-stats.log-save")) {
                DebugLogger.log(ChatColor.YELLOW + "Saved " + savedCount + " player stats files");
            }

            return;
        }
    }

    @Override
    public void save(boolean async) {
        if (async) {
            // With async true the same saveAll runs on a Bukkit async task, which is why the map
            // copy is taken under its lock.
            Bukkit.getServer().getScheduler().runTaskAsynchronously(this.plugin, this::saveAll);
        } else {
            this.saveAll();
        }

    }

    @EventHandler
    void onPlayerJoin(PlayerJoinEvent event) {
        this.loadPlayer(event.getPlayer());
    }

    @EventHandler
    void onPlayerQuit(PlayerQuitEvent event) {
        this.unloadPlayer(event.getPlayer().getUniqueId());
    }

    @EventHandler
    void onWorldSave(WorldSaveEvent event) {
        // Bukkit fires WorldSaveEvent for each world, so further world saves within 10000 ms (10
        // s) of the last accepted one start no further write.
        if (System.currentTimeMillis() - this.lastWorldSaveTime > 10000L) {
            this.lastWorldSaveTime = System.currentTimeMillis();
            this.save(true);
        }

    }

    @EventHandler
    void onPluginDisable(PluginDisableEvent event) {
        // Only this plugin's own disable triggers the save; other plugins' disable events are
        // ignored.
        if (event.getPlugin().getName().equals(this.plugin.getName())) {
            // Called directly rather than as a task, so the write finishes before this handler
            // returns.
            this.saveAll();
        }

    }
}
