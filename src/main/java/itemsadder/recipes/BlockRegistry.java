package itemsadder.recipes;

import org.bukkit.Material;
import org.bukkit.block.Block;

/** Ids of the vanilla block and item types. */
public class BlockRegistry {
    private static final BlockRegistry instance = new BlockRegistry();

    public static BlockRegistry get() {
        return instance;
    }

    public int getId(Material material) {
        // Ordinals follow the Material enum order of the running server, so they can change
        // between server versions and should not be stored.
        return material.ordinal();
    }

    /** A vanilla block: not one of the content pack's custom blocks. */
    public static boolean isSupported(Block block) {
        // True for any block the item manager has no custom block recorded for.
        return ItemsManager.getInstance().getCustomBlock(block) == null;
    }
}
