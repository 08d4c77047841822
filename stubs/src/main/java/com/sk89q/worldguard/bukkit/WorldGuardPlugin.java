// Stand-in for the WorldGuard plug-in (com.sk89q.worldguard.bukkit.WorldGuardPlugin; not served by any registry): on
// enable it reads the regions of each world from worlds/<world>/regions.yml of its data folder
// ("regions: {<id>: {min: {x, y, z}, max: {x, y, z}, priority, flags: {<flag>: allow|deny}}}"); flags not registered
// by then are left out.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class WorldGuardPlugin extends JavaPlugin {
    private static WorldGuardPlugin instance;

    public WorldGuardPlugin() {
        instance = this;
        WorldGuard.reset();
    }

    public static WorldGuardPlugin inst() {
        return instance;
    }

    @Override
    public void onEnable() {
        WorldGuard.getInstance().getFlagRegistry().setInitialized(true);
        for (World world : getServer().getWorlds()) {
            ConfigurationSection all = YamlConfiguration.loadConfiguration(new File(getDataFolder(),
                    "worlds/" + world.getName() + "/regions.yml")).getConfigurationSection("regions");
            List<ProtectedRegion> regions = new ArrayList<>();
            for (String id : all == null ? List.<String>of() : all.getKeys(false)) {
                ConfigurationSection r = all.getConfigurationSection(id);
                Map<StateFlag, StateFlag.State> flags = new HashMap<>();
                ConfigurationSection set = r.getConfigurationSection("flags");
                for (String name : set == null ? List.<String>of() : set.getKeys(false)) {
                    StateFlag flag = WorldGuard.getInstance().getFlagRegistry().get(name);
                    if (flag != null) {
                        flags.put(flag, StateFlag.State.valueOf(set.getString(name).toUpperCase(Locale.ROOT)));
                    }
                }
                regions.add(new ProtectedRegion(id, vector(r, "min"), vector(r, "max"), r.getInt("priority"), flags));
            }
            WorldGuard.getInstance().getPlatform().getRegionContainer().set(world.getName(), regions);
        }
    }

    private static Vector vector(ConfigurationSection region, String key) {
        return new Vector(region.getDouble(key + ".x"), region.getDouble(key + ".y"), region.getDouble(key + ".z"));
    }

    /**
     * Keeps only the player's id and name, unlike WorldGuard's wrapPlayer, whose LocalPlayer stays
     * backed by the live Bukkit player for checks such as permissions.
     */
    public LocalPlayer wrapPlayer(Player player) {
        return new LocalPlayer(player.getUniqueId(), player.getName());
    }
}
