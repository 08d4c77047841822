/*
 * Result source that builds a fresh one-item stack of the stored material on every getResult call.
 */
package itemsadder.recipes;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MaterialResultSource extends ResultSource {

    public final Material material;

    public MaterialResultSource(Material material) {
        this.material = material;
    }

    @Override
    public ItemStack getResult() {
        return new ItemStack(material);
    }
}
