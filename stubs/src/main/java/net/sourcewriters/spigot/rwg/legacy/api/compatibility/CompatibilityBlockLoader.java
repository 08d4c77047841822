// Stand-in for RealisticWorldGenerator's base of an add-on part that turns world blocks into block data (not served by any registry); it
// registers itself with the compatibility manager when created.
package net.sourcewriters.spigot.rwg.legacy.api.compatibility;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockData;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockAccess;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;

public abstract class CompatibilityBlockLoader {
    protected CompatibilityBlockLoader(RealisticWorldGenerator api, CompatibilityAddon addon, String namespace) {
        manager(api).loaders.add(this);
    }

    private static CompatibilityManager manager(RealisticWorldGenerator api) {
        return (CompatibilityManager) api.getCompatibilityManager();
    }

    public abstract IBlockData load(IBlockAccess access, BlockState state, BlockData data);
}
