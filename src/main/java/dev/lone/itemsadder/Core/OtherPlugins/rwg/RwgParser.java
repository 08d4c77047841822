package dev.lone.itemsadder.Core.OtherPlugins.rwg;

import itemsadder.recipes.ItemsManager;

import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockAccess;
import net.sourcewriters.spigot.rwg.legacy.api.block.IBlockData;
import net.sourcewriters.spigot.rwg.legacy.api.block.impl.CustomBlockData;
import net.sourcewriters.spigot.rwg.legacy.api.compatibility.CompatibilityBlockParser;
import net.sourcewriters.spigot.rwg.legacy.shaded.synapi.nbt.NbtCompound;

import org.jetbrains.annotations.NotNull;

public final class RwgParser extends CompatibilityBlockParser {

    /**
     * Manages the custom mappings and their parsing, which are used inside Nbt data (Hash {@link String}, {@link IBlockData}).
     *
     * @param rwg   Api instance this belongs to
     * @param addon The addon this class was created from and belongs to
     */
    public RwgParser(final @NotNull RealisticWorldGenerator rwg, final @NotNull RwgAddon addon) {
        super(rwg, addon, RwgAddon.NAMESPACE);
    }

    /**
     * Reads the "id" tag and accepts it only when ItemsAdder knows that block; otherwise it
     * returns null.
     */
    @Override
    public IBlockData parse(IBlockAccess access, NbtCompound compound) {
        String itemsAdderCustomBlockId = compound.getString("id");
        if (ItemsManager.getInstance().getCustomBlock(itemsAdderCustomBlockId) == null) return null;

        return new CustomBlockData(RwgAddon.NAMESPACE, itemsAdderCustomBlockId);
    }
}
