// Stand-in for the RealisticWorldGenerator plug-in ("Realistic_World", not served by any registry) and its legacy
// API class net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator: keeps the compatibility add-ons other
// plug-ins register, and while it generates a world it hands their custom blocks to the add-ons' placers, parsers and
// loaders by namespace (placeBlock, parseBlock, loadBlock).
package net.sourcewriters.spigot.rwg.legacy.api;

import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockData;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.CompatibilityManager;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.ICompatibilityManager;
import net.sourcewriters.spigot.rwg.legacy.shaded.synapi.nbt.NbtCompound;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.plugin.java.JavaPlugin;

public class RealisticWorldGenerator extends JavaPlugin {
    private final CompatibilityManager manager = new CompatibilityManager(this);

    public static RealisticWorldGenerator get() {
        return (RealisticWorldGenerator) Bukkit.getPluginManager().getPlugin("Realistic_World");
    }

    public ICompatibilityManager getCompatibilityManager() {
        return manager;
    }

    /** Generation places a block of an add-on's namespace; false when no add-on placed it. */
    public boolean placeBlock(Location location, IBlockData data) {
        return manager.place(location.getWorld().getBlockAt(location), data);
    }

    /** Generation reads a block of an add-on's namespace from its structure data; null when unknown. */
    public IBlockData parseBlock(String namespace, NbtCompound compound) {
        return manager.parse(namespace, compound);
    }

    /** Saving a structure turns a world block into block data; null when no add-on knows it. */
    public IBlockData loadBlock(Block block) {
        return manager.load(block);
    }
}
