// Stand-in for MythicMobs' io.lumine.mythic.bukkit.adapters.BukkitItemStack (MythicMobs is not served by any registry): wraps a Bukkit item.
package io.lumine.mythic.bukkit.adapters;

import io.lumine.mythic.api.adapters.AbstractItemStack;
import org.bukkit.inventory.ItemStack;

public class BukkitItemStack implements AbstractItemStack {
    private final ItemStack item;

    public BukkitItemStack(ItemStack item) {
        this.item = item;
    }

    public ItemStack build() {
        return item.clone();
    }
}
