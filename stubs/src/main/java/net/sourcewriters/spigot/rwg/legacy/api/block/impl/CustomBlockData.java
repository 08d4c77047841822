// Stand-in for RealisticWorldGenerator's block data of an add-on's custom block (not served by any registry).
package net.sourcewriters.spigot.rwg.legacy.api.block.impl;

import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockData;

public record CustomBlockData(String namespace, String id) implements IBlockData {
    @Override
    public String getNamespace() {
        return namespace;
    }

    @Override
    public String getId() {
        return id;
    }
}
