package dev.lone.itemsadder.Core.OtherPlugins.rwg;

import itemsadder.recipes.ItemsManager;
import itemsadder.recipes.CustomBlock;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockData;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.CompatibilityAddon;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.CompatibilityBlockPlacer;
import net.sourcewriters.spigot.rwg.legacy.api.version.util.MinecraftVersion;
import net.sourcewriters.spigot.rwg.legacy.api.version.util.ServerVersion;
import net.sourcewriters.spigot.rwg.legacy.shaded.synapi.random.RandomNumberGenerator;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class RwgPlacer extends CompatibilityBlockPlacer {


    /**
     * Manages the placement of blocks with this api entry. Provided in {@link IBlockData}
     *
     * @param api    Api instance this belongs to
     * @param addon  The addon this class was created from and belongs to
     */
    public RwgPlacer(RealisticWorldGenerator api, CompatibilityAddon addon) {
        super(api, addon, RwgAddon.NAMESPACE);
    }


    /**
     * Returns false for an unknown id so rwg can tell the placement did not happen, for example
     * after a block is removed from config.
     */
    @Override
    public boolean placeBlock(Location location, Block block, IBlockData data, RandomNumberGenerator random, MinecraftVersion mcVersion, ServerVersion serverVersion) {
        String customBlockNamespacedID = data.getId();

        CustomBlock customBlock = ItemsManager.getInstance().getCustomBlock(customBlockNamespacedID);
        if (customBlock == null) return false;

        customBlock.place(block);
        return true;
    }
}
