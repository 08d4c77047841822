// Stand-in for the Bukkit API interface org.bukkit.inventory.meta.ItemMeta (the host server is not available here).
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Set;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataHolder;

public interface ItemMeta extends Cloneable, PersistentDataHolder {
    boolean hasDisplayName();

    String getDisplayName();

    void setDisplayName(String name);

    boolean hasLore();

    List<String> getLore();

    void setLore(List<String> lore);

    void addItemFlags(ItemFlag... flags);

    Set<ItemFlag> getItemFlags();

    void setEnchantmentGlintOverride(Boolean override);

    ItemMeta clone();

    boolean hasCustomModelData();

    int getCustomModelData();

    void setCustomModelData(Integer data);

    boolean hasEnchant(Enchantment enchantment);

    boolean isUnbreakable();
}
