// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_20_R4.inventory.CraftInventoryCrafting; the shared logic is in
// BaseInventoryCrafting.
package org.bukkit.craftbukkit.v1_20_R4.inventory;

import org.bukkit.craftbukkit.BaseInventoryCrafting;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;

public class CraftInventoryCrafting extends BaseInventoryCrafting {
    /**
     * CraftBukkit's constructor takes the game's two containers instead.
     */
    public CraftInventoryCrafting(InventoryHolder holder, InventoryType type) {
        super(holder, type);
    }

    public net.minecraft.world.IInventory getMatrixInventory() {
        return matrix();
    }
}
