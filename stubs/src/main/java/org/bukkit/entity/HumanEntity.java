// Stand-in for the Bukkit API interface org.bukkit.entity.HumanEntity (the host server is not available here).
package org.bukkit.entity;

import java.util.Collection;
import org.bukkit.GameMode;
import org.bukkit.inventory.InventoryView;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.ItemStack;

public interface HumanEntity extends LivingEntity, InventoryHolder {
    @Override
    PlayerInventory getInventory();

    GameMode getGameMode();

    InventoryView getOpenInventory();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    ItemStack getItemOnCursor();

    void setItemOnCursor(ItemStack item);

    int discoverRecipes(Collection<NamespacedKey> recipes);
    @Deprecated
    ItemStack getItemInHand();

    int getFoodLevel();

    void setFoodLevel(int value);

    float getSaturation();

    void setSaturation(float value);
}
