// Stand-in for RealisticWorldGenerator's base of an add-on part that places the blocks of its namespace (not served by any registry); it
// registers itself with the compatibility manager when created.
package net.sourcewriters.spigot.rwg.legacy.api.compatibility;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockData;
import net.sourcewriters.spigot.rwg.legacy.api.version.util.MinecraftVersion;
import net.sourcewriters.spigot.rwg.legacy.api.version.util.ServerVersion;
import net.sourcewriters.spigot.rwg.legacy.shaded.synapi.random.RandomNumberGenerator;
import org.bukkit.Location;
import org.bukkit.block.Block;

public abstract class CompatibilityBlockPlacer {
    protected CompatibilityBlockPlacer(RealisticWorldGenerator api, CompatibilityAddon addon, String namespace) {
        manager(api).placers.put(namespace, this);
    }

    private static CompatibilityManager manager(RealisticWorldGenerator api) {
        return (CompatibilityManager) api.getCompatibilityManager();
    }

    public abstract boolean placeBlock(Location location, Block block, IBlockData data, RandomNumberGenerator random, MinecraftVersion mcVersion, ServerVersion serverVersion);
}
