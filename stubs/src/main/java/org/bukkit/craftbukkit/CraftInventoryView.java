// Stand-in for CraftBukkit's org.bukkit.craftbukkit.inventory.CraftInventoryView (the host server is not available
// here): what a player has open, an inventory above the player's own.
package org.bukkit.craftbukkit;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public record CraftInventoryView(HumanEntity getPlayer, Inventory getTopInventory) implements InventoryView {
    @Override
    public Inventory getBottomInventory() {
        return getPlayer.getInventory();
    }

    @Override
    public InventoryType getType() {
        return getTopInventory.getType();
    }

    @Override
    public String getTitle() {
        String title = ((CraftInventory) getTopInventory).title;
        // An inventory without a title gives its enum name, not CraftBukkit's default title.
        return title != null ? title : getType().name();
    }
}
