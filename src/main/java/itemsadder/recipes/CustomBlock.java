package itemsadder.recipes;

import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * A custom item that places a block (config block.material): the placed block is that material, and the item
 * manager remembers which custom block stands there.
 */
public class CustomBlock extends CustomItem {
    private final Material blockMaterial;

    public CustomBlock(String namespace, String id, Material material, String displayName, ItemRegistry config, Material blockMaterial) {
        super(namespace, id, material, displayName, config);
        this.blockMaterial = blockMaterial;
    }

    /**
     * True when some custom block of the content pack is placed as that material.
     */
    public static boolean isValidMaterial(Material material) {
        // Scans every item of the content pack on each call.
        return ItemsManager.getInstance().items.values().stream()
                .anyMatch(item -> item instanceof CustomBlock block && block.blockMaterial == material);
    }

    public void place(Block block) {
        block.setType(blockMaterial);
        // Keyed by block. Placing again at the same block replaces the record.
        ItemsManager.getInstance().placedBlocks.put(block, this);
    }

    public boolean isPlacedAt(Block block) {
        // Compares only the material, so any block of that material matches, including a vanilla
        // one or another custom block that uses the same material.
        return block.getType() == blockMaterial;
    }
}
