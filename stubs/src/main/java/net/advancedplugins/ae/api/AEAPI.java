// Stand-in for AdvancedEnchantments' net.advancedplugins.ae.api.AEAPI (not served by any registry): an item's
// enchantments are kept in its custom data as "ae_enchantment;<name>" = level.
package net.advancedplugins.ae.api;

import java.util.Locale;
import net.advancedplugins.ae.Core;
import net.minecraft.nbt.NBTTagCompound;
import org.bukkit.craftbukkit.CraftMetaItem;
import org.bukkit.inventory.ItemStack;

public final class AEAPI {
    private AEAPI() {
    }

    /** A copy of the item with the enchantment at that level. */
    public static ItemStack applyEnchant(String name, int level, ItemStack item) {
        if (!isAnEnchantment(name)) {
            throw new IllegalArgumentException("Invalid enchantment " + name);
        }
        ItemStack copy = item.clone();
        CraftMetaItem meta = (CraftMetaItem) copy.getItemMeta();
        NBTTagCompound tag = meta.getCustomData();
        tag.put("ae_enchantment;" + name.toLowerCase(Locale.ROOT), level);
        meta.setCustomData(tag);
        copy.setItemMeta(meta);
        return copy;
    }

    public static boolean isAnEnchantment(String name) {
        return Core.enchantments.contains(name.toLowerCase(Locale.ROOT));
    }
}
