// Stand-in for the Minecraft server class net.minecraft.world.level.block.entity.TileEntityFurnace
// (AbstractFurnaceBlockEntity): the smelting progress and the furnace's remembered recipe (its one CraftingManager.a).
package net.minecraft.world.level.block.entity;

import net.minecraft.world.item.crafting.CraftingManager;
import net.minecraft.world.item.crafting.Recipes;

public class TileEntityFurnace {
    private final CraftingManager.a quickCheck;
    public int cookingProgress;
    public int cookingTotalTime;

    public TileEntityFurnace(Recipes<?> type) {
        this.quickCheck = CraftingManager.b(type);
    }

    public CraftingManager.a quickCheck() {
        return quickCheck;
    }
}
