package dev.lone.itemsadder.Core.OtherPlugins.rwg;

import itemsadder.recipes.ItemsManager;
import itemsadder.recipes.BlockIdentifier;
import itemsadder.recipes.CustomBlock;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockAccess;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockData;
import net.sourcewriters.spigot.rwg.legacy.api.block.impl.CustomBlockData;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.CompatibilityAddon;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.CompatibilityBlockLoader;

import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;

/**
 * Turns placed world blocks back into custom block data under the ItemsAdder namespace.
 */
public class RwgBlockSaver extends CompatibilityBlockLoader {

    /**
     * Manages the loading of custom block data. (The counter part of {@link CompatibilityBlockParser}
     *
     * @param api    Api instance this belongs to
     * @param addon  The addon this class was created from and belongs to
     */
    public RwgBlockSaver(RealisticWorldGenerator api, CompatibilityAddon addon) {
        super(api, addon, RwgAddon.NAMESPACE);
    }

    @Override
    public IBlockData load(IBlockAccess access, BlockState state, BlockData data) {
        // Cheap material filter first, so most vanilla blocks skip the identifier lookup.
        if (!CustomBlock.isValidMaterial(data.getMaterial())) return null;

        BlockIdentifier blockIdentifier = ItemsManager.getInstance().getBlockIdentifier(state.getBlock());
        // A block with a valid material that is not a known custom block returns null and is left
        // for other loaders.
        CustomBlock customBlock = ItemsManager.getInstance().getCustomBlock(blockIdentifier.getId(state.getBlock()));
        if (customBlock == null) return null;

        return new CustomBlockData(RwgAddon.NAMESPACE, customBlock.getNamespacedID());
    }
}
