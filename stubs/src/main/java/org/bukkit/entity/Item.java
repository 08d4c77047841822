// Stand-in for the Bukkit API interface org.bukkit.entity.Item (the host server is not available here).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
}
