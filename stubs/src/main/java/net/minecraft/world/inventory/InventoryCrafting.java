// Stand-in for the Minecraft server class net.minecraft.world.inventory.InventoryCrafting (CraftingContainer): the
// grid of a crafting inventory, width (f), height (g), a slot (a) and the grid as a CraftingInput (aE_).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.IInventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import org.bukkit.Material;
import org.bukkit.inventory.CraftingInventory;

public class InventoryCrafting implements IInventory {
    private final CraftingInventory inventory;
    private final int width;

    public InventoryCrafting(CraftingInventory inventory, int width) {
        this.inventory = inventory;
        this.width = width;
    }

    public int f() {
        return width;
    }

    public int g() {
        return inventory.getMatrix().length / width;
    }

    /** The stack of the slot, an empty one for an empty slot. */
    public ItemStack a(int slot) {
        org.bukkit.inventory.ItemStack item = inventory.getMatrix()[slot];
        // A new wrapper each call; the server returns its stored stack.
        return new ItemStack(item == null ? new org.bukkit.inventory.ItemStack(Material.AIR) : item);
    }

    public CraftingInput aE_() {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < width * g(); i++) {
            items.add(a(i));
        }
        return new CraftingInput(width, g(), items);
    }
}
