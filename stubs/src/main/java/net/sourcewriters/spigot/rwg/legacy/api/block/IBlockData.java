// Stand-in for RealisticWorldGenerator's block data (not served by any registry): a block of an add-on's namespace.
package net.sourcewriters.spigot.rwg.legacy.api.block;

public interface IBlockData {
    String getNamespace();

    String getId();
}
