package itemsadder.recipes;

import org.bukkit.block.Block;

/**
 * Tells which custom block stands at a place of a world.
 */
public class BlockIdentifier {

    /**
     * The namespaced id of the custom block placed there; null if none.
     */
    public String getId(Block block) {
        // Asks the item manager's record of placed custom blocks, so a vanilla block gives null.
        CustomBlock custom = ItemsManager.getInstance().getCustomBlock(block);
        return custom == null ? null : custom.getNamespacedID();
    }
}
