/*
 * Lazily created singleton that turns on RealisticWorldGenerator support. enable checks that the
 * Realistic_World plugin is present at version 4.30 or newer, then registers RwgAddon with its
 * compatibility manager. getApi returns null until enable has reached the API lookup.
 */
package dev.lone.itemsadder.Core.OtherPlugins.rwg;

import dev.lone.itemsadder.Main;

import itemsadder.recipes.DebugLogger;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.AddonInitializationException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

public final class RwgCompat {

    private final Main plugin = Main.getInstance();
    private RealisticWorldGenerator api;

    private static RwgCompat instance;

    public static RwgCompat inst() {
        if (instance == null) {
            instance = new RwgCompat();
        }
        return instance;
    }

    public boolean enable() {
         Plugin rwgPlugin = Bukkit.getPluginManager().getPlugin("Realistic_World");
        if (rwgPlugin == null) return false;

        // The version is split into at most three parts. '4.29.1' gives major 4 and minor 29 and
        // is rejected, while '4.30' and '5.0' pass. '4' has only one part and '4.3a' fails to
        // parse, so both return false.
        String[] versionSplit = rwgPlugin.getDescription().getVersion().split("\\." , 3);
        if (versionSplit.length < 2) return false;
        try {
            int majorVersion = Integer.parseInt(versionSplit[0]);
            int minorVersion = Integer.parseInt(versionSplit[1]);
            if (majorVersion < 4 || (majorVersion == 4 && minorVersion < 30)) {
                return false;
            }
        } catch (NumberFormatException ignored) {
            return false;
        }

        try {
            api = RealisticWorldGenerator.get();
            // Logged before registration; the boolean result of registration is what enable
            // returns.
            DebugLogger.log(ChatColor.AQUA + "Enabled RealisticWorldGenerator compatibility.");
            return api.getCompatibilityManager().register(plugin, RwgAddon.class, plugin.getName());
        } catch (AddonInitializationException ex) {
            plugin.getLogger().warning("Failed to install RealisticWorldGenerator addon");
            ex.printStackTrace();
            return false;
        }

    }

    public RealisticWorldGenerator getApi() {
        return api;
    }
}
