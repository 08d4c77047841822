// Stand-in for the Bukkit API interface org.bukkit.inventory.Inventory (the host server is not available here).
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    ItemStack[] getContents();

    void setContents(ItemStack[] items);

    ItemStack[] getStorageContents();

    int firstEmpty();

    InventoryHolder getHolder();

    InventoryType getType();

    List<HumanEntity> getViewers();
}
