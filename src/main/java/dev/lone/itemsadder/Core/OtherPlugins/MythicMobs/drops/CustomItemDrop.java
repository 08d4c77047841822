/*
 * Supplies a MythicMobs item drop backed by one ItemsAdder custom item, with the stack size taken
 * from the requested drop amount.
 */
package dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.drops;

import io.lumine.mythic.api.adapters.AbstractItemStack;
import io.lumine.mythic.api.config.MythicLineConfig;
import io.lumine.mythic.api.drops.DropMetadata;
import io.lumine.mythic.api.drops.IItemDrop;
import io.lumine.mythic.bukkit.adapters.BukkitItemStack;

import itemsadder.recipes.CustomStack;

import org.bukkit.inventory.ItemStack;

public class CustomItemDrop implements IItemDrop {

    private final CustomStack customItem;

    public CustomItemDrop(MythicLineConfig config, String line, CustomStack itemsAdderItem) {
        this.customItem = itemsAdderItem;
    }

    @Override
    public AbstractItemStack getDrop(DropMetadata dropMetadata, double dropAmount) {
        // The fractional part is dropped by truncation. For example, 2.7 gives 2 items, while 0.5
        // gives 0, and that case returns null instead of an item.
        int amount = (int) dropAmount;
        if (amount > 0) {
            ItemStack bukkitItemStack = customItem.getItemStack();
            bukkitItemStack.setAmount(amount);
            return new BukkitItemStack(bukkitItemStack);
        }

        return null;
    }
}
