// Stand-in for RealisticWorldGenerator's base of an add-on part that reads the blocks of its namespace from structure data (not served by any registry); it
// registers itself with the compatibility manager when created.
package net.sourcewriters.spigot.rwg.legacy.api.compatibility;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockData;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockAccess;
import net.sourcewriters.spigot.rwg.legacy.shaded.synapi.nbt.NbtCompound;

public abstract class CompatibilityBlockParser {
    protected CompatibilityBlockParser(RealisticWorldGenerator api, CompatibilityAddon addon, String namespace) {
        manager(api).parsers.put(namespace, this);
    }

    private static CompatibilityManager manager(RealisticWorldGenerator api) {
        return (CompatibilityManager) api.getCompatibilityManager();
    }

    public abstract IBlockData parse(IBlockAccess access, NbtCompound compound);
}
