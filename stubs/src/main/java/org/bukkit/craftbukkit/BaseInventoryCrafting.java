// Stand-in for CraftBukkit's org.bukkit.craftbukkit.inventory.CraftInventoryCrafting, shared by the version packages:
// the player's 2x2 grid or a crafting table's 3x3 one, slot 0 the result. A change of the grid finds the first
// recipe that matches it, puts its result and fires PrepareItemCraftEvent, as the server does.
package org.bukkit.craftbukkit;

import java.util.Arrays;
import java.util.Optional;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.inventory.InventoryCrafting;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeRepair;
import net.minecraft.world.item.crafting.Recipes;
import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class BaseInventoryCrafting extends CraftInventory implements CraftingInventory {
    private final int width;
    private Recipe recipe;

    public BaseInventoryCrafting(InventoryHolder holder, InventoryType type) {
        super(holder, type == InventoryType.WORKBENCH ? 10 : 5, type);
        width = type == InventoryType.WORKBENCH ? 3 : 2;
    }

    protected InventoryCrafting matrix() {
        return new InventoryCrafting(this, width);
    }

    @Override
    public ItemStack getResult() {
        return getItem(0);
    }

    @Override
    public void setResult(ItemStack newResult) {
        super.setItem(0, newResult);
    }

    @Override
    public ItemStack[] getMatrix() {
        return Arrays.copyOfRange(slots, 1, slots.length);
    }

    @Override
    public void setMatrix(ItemStack[] contents) {
        for (int i = 1; i < slots.length; i++) {
            // Extra entries are ignored and missing ones cleared, where CraftBukkit rejects a
            // longer array.
            super.setItem(i, i - 1 < contents.length ? contents[i - 1] : null);
        }
        prepare();
    }

    @Override
    public void setItem(int index, ItemStack item) {
        super.setItem(index, item);
        if (index > 0) {
            prepare();
        }
    }

    @Override
    public void setContents(ItemStack[] items) {
        // An array of any length is taken, where CraftBukkit requires exactly the inventory's
        // size.
        setResult(items.length > 0 ? items[0] : null);
        setMatrix(items.length > 1 ? Arrays.copyOfRange(items, 1, items.length) : new ItemStack[0]);
    }

    @Override
    public Recipe getRecipe() {
        return recipe;
    }

    /** Taking the result uses one item of each grid slot. */
    void takeResult() {
        // Remainders such as an emptied bucket are not left in the grid, as they are on a server.
        for (int i = 1; i < slots.length; i++) {
            if (slots[i] != null && slots[i].getAmount() > 1) {
                slots[i].setAmount(slots[i].getAmount() - 1);
            } else {
                slots[i] = null;
            }
        }
        prepare();
    }

    private void prepare() {
        World world = getViewers().isEmpty() ? Bukkit.getWorlds().getFirst() : getViewers().getFirst().getWorld();
        CraftingInput input = matrix().aE_();
        Optional<RecipeHolder<?>> found = MinecraftServer.getServer().aJ().getRecipeFor(Recipes.a, input, ((BaseWorld) world).getHandle());
        recipe = found.map(((BaseServer) Bukkit.getServer())::toBukkit).orElse(null);
        setResult(found.map(h -> h.b().result(input)).orElse(null));
        if (!getViewers().isEmpty()) {
            Bukkit.getPluginManager().callEvent(new PrepareItemCraftEvent(this, getViewers().getFirst().getOpenInventory(),
                    found.isPresent() && found.get().b() instanceof RecipeRepair));
        }
    }
}
