/*
 * Applies custom enchants by merging the result of AEAPI.applyEnchant into an item's NBT and
 * saving it. The ItemStack overload reports failure as a returned message and returns null on
 * success. The CustomStack overload rethrows any Throwable wrapped in a RuntimeException.
 */
package dev.lone.itemsadder.Core.OtherPlugins.enchants;

import itemsadder.recipes.CustomStack;

import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;

import net.advancedplugins.ae.api.AEAPI;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public class AeWrapper {

    @Nullable
    public static String applyEnchant(ItemStack itemStack, String enchantName, int level) {
        String error = null;
        try {
            NItem nbtItem = new NItem(itemStack);
            nbtItem.merge(AEAPI.applyEnchant(enchantName, level, itemStack));
            nbtItem.save();
        }catch (Exception ex) {
            // The exception message may itself be null, so a null result does not guarantee
            // success.
            error = ex.getMessage();
        }
        return error;
    }

    public static void applyEnchant(CustomStack customStack, String enchantName, int level) {
        try {
            customStack.getNbtItem().merge(AEAPI.applyEnchant(enchantName, level, customStack.getItemStack()));
            customStack.save();
        }catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    public static boolean isCustomEnchant(String name) {
        return AEAPI.isAnEnchantment(name);
    }
}
