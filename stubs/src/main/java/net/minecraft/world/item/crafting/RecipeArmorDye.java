// Stand-in for the Minecraft server class net.minecraft.world.item.crafting.RecipeArmorDye (ArmorDyeRecipe,
// minecraft:armor_dye): a leather armour piece and red dyes make the piece red (red is the stand-in's
// one dye).
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.server.level.WorldServer;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class RecipeArmorDye implements IRecipe<CraftingInput> {
    private static boolean leather(ItemStack item) {
        return item.getType().name().startsWith("LEATHER_");
    }

    @Override
    public boolean a(CraftingInput input, WorldServer world) {
        List<ItemStack> items = input.nonEmpty().stream().map(net.minecraft.world.item.ItemStack::bukkit).toList();
        return items.size() > 1 && items.stream().filter(RecipeArmorDye::leather).count() == 1
                && items.stream().allMatch(i -> leather(i) || i.getType() == Material.RED_DYE);
    }

    @Override
    public ItemStack result(CraftingInput input) {
        ItemStack armor = input.nonEmpty().stream().map(net.minecraft.world.item.ItemStack::bukkit).filter(RecipeArmorDye::leather).findFirst().orElseThrow().clone();
        armor.setAmount(1);
        LeatherArmorMeta meta = (LeatherArmorMeta) armor.getItemMeta();
        // Any colour the piece already has is dropped for one fixed colour; the real recipe
        // averages the dyes with that existing colour.
        meta.setColor(Color.fromRGB(0xB0, 0x2E, 0x26));
        armor.setItemMeta(meta);
        return armor;
    }
}
