// Stand-in for the Bukkit API interface org.bukkit.entity.HumanEntity (the host server is not available here).
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity, InventoryHolder {
    @Override
    PlayerInventory getInventory();

    GameMode getGameMode();

    InventoryView getOpenInventory();

    void setGameMode(GameMode mode);
}
