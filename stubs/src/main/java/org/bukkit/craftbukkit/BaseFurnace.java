// Stand-in for CraftBukkit's org.bukkit.craftbukkit.block.CraftFurnace, shared by the version packages: a furnace, blast
// furnace or smoker with its slots (smelting 0, fuel 1, result 2) and its tile entity. Each tick it cooks the item in
// slot 0 by the first recipe of its kind, firing FurnaceStartSmeltEvent when it starts and FurnaceSmeltEvent when
// done (the stand-in burns without fuel).
package org.bukkit.craftbukkit;

import java.util.List;
import java.util.Optional;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeCooking;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.Recipes;
import net.minecraft.world.level.block.entity.TileEntityFurnace;
import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.FurnaceStartSmeltEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.ItemStack;

public class BaseFurnace implements Furnace {
    private final Block block;
    private final TileEntityFurnace tile;
    private final FurnaceSlots inventory;

    protected BaseFurnace(Block block) {
        this.block = block;
        this.tile = new TileEntityFurnace(switch (block.getType()) {
            case BLAST_FURNACE -> Recipes.c;
            case SMOKER -> Recipes.d;
            default -> Recipes.b;
        });
        this.inventory = new FurnaceSlots(InventoryType.valueOf(block.getType().name()));
    }

    public TileEntityFurnace getTileEntity() {
        return tile;
    }

    @Override
    public Block getBlock() {
        return block;
    }

    @Override
    public FurnaceInventory getInventory() {
        return inventory;
    }

    @Override
    public int getCookTimeTotal() {
        return tile.cookingTotalTime;
    }

    void tick() {
        ItemStack input = inventory.getSmelting();
        Optional<RecipeHolder<?>> found = input == null ? Optional.empty() : tile.quickCheck().a(
                new CraftingInput(1, 1, List.of(new net.minecraft.world.item.ItemStack(input))), ((BaseWorld) block.getWorld()).getHandle());
        if (found.isEmpty()) {
            tile.cookingProgress = 0;
            return;
        }
        RecipeCooking recipe = (RecipeCooking) found.get().b();
        // Progress is kept when slot 0 changes to another smeltable item, where a server furnace
        // restarts cooking.
        if (tile.cookingProgress == 0) {
            FurnaceStartSmeltEvent start = new FurnaceStartSmeltEvent(block, input, recipe.bukkit);
            Bukkit.getPluginManager().callEvent(start);
            tile.cookingTotalTime = start.getTotalCookTime();
        }
        if (++tile.cookingProgress < tile.cookingTotalTime) {
            return;
        }
        tile.cookingProgress = 0;
        FurnaceSmeltEvent smelt = new FurnaceSmeltEvent(block, input, recipe.bukkit.getResult(), recipe.bukkit);
        Bukkit.getPluginManager().callEvent(smelt);
        ItemStack result = smelt.getResult();
        ItemStack out = inventory.getResult();
        // A result slot that cannot take the result is checked only once cooking is done, so the
        // full cycle runs and restarts, where a server furnace does not advance cooking at all.
        if (smelt.isCancelled() || out != null && (!out.isSimilar(result) || out.getAmount() + result.getAmount() > out.getMaxStackSize())) {
            return;
        }
        if (out == null) {
            inventory.setResult(result);
        } else {
            out.setAmount(out.getAmount() + result.getAmount());
        }
        // No experience is recorded for the recipe, unlike a server furnace, which pays it out
        // when the result is taken.
        input.setAmount(input.getAmount() - 1);
        if (input.getAmount() == 0) {
            inventory.setSmelting(null);
        }
    }

    private class FurnaceSlots extends CraftInventory implements FurnaceInventory {
        FurnaceSlots(InventoryType type) {
            super(BaseFurnace.this, 3, type);
        }

        @Override
        public ItemStack getResult() {
            return getItem(2);
        }

        @Override
        public ItemStack getSmelting() {
            return getItem(0);
        }

        @Override
        public void setResult(ItemStack stack) {
            setItem(2, stack);
        }

        @Override
        public void setSmelting(ItemStack stack) {
            setItem(0, stack);
        }

        @Override
        public Furnace getHolder() {
            return BaseFurnace.this;
        }
    }
}
