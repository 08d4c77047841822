// Stand-in for the Minecraft server class net.minecraft.world.item.crafting.RecipeRepair (RepairItemRecipe,
// minecraft:repair_item): two damageable items of one type make one with both durabilities and 5% more.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.server.level.WorldServer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

public class RecipeRepair implements IRecipe<CraftingInput> {
    @Override
    public boolean a(CraftingInput input, WorldServer world) {
        List<net.minecraft.world.item.ItemStack> items = input.nonEmpty();
        return items.size() == 2 && items.get(0).g() == items.get(1).g() && items.get(0).g().d().getMaxDurability() > 0;
    }

    @Override
    public ItemStack result(CraftingInput input) {
        List<net.minecraft.world.item.ItemStack> items = input.nonEmpty();
        // Only the item type carries over; the real recipe also keeps any curse enchantments the
        // inputs have.
        ItemStack result = new ItemStack(items.getFirst().bukkit().getType());
        int max = result.getType().getMaxDurability();
        int left = items.stream().mapToInt(i -> max - ((Damageable) i.bukkit().getItemMeta()).getDamage()).sum() + max * 5 / 100;
        Damageable meta = (Damageable) result.getItemMeta();
        meta.setDamage(Math.max(max - left, 0));
        result.setItemMeta(meta);
        return result;
    }
}
