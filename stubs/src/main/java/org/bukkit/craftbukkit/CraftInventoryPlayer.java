// Stand-in for CraftBukkit's org.bukkit.craftbukkit.inventory.CraftInventoryPlayer (the host server is not
// available here): 36 storage slots (0-8 the hotbar), 36-39 armour, 40 the off hand.
package org.bukkit.craftbukkit;

import java.util.Arrays;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.EquipmentSlot;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private static final int OFF_HAND = 40;
    private int heldSlot;

    public CraftInventoryPlayer(HumanEntity holder) {
        super(holder, 41, InventoryType.PLAYER);
    }

    @Override
    public ItemStack[] getStorageContents() {
        return Arrays.copyOfRange(slots, 0, 36);
    }

    private ItemStack orAir(ItemStack stack) {
        return stack != null ? stack : new ItemStack(Material.AIR, 0);
    }

    @Override
    public ItemStack getItemInMainHand() {
        return orAir(getItem(heldSlot));
    }

    @Override
    public ItemStack getItemInOffHand() {
        return orAir(getItem(OFF_HAND));
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        setItem(OFF_HAND, item);
    }

    @Override
    public int getHeldItemSlot() {
        return heldSlot;
    }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot (" + slot + ") is not between 0 and 8 inclusive");
        }
        // Only stores the slot; CraftBukkit also sends the player a packet selecting it.
        heldSlot = slot;
    }

    @Override
    public HumanEntity getHolder() {
        return (HumanEntity) super.getHolder();
    }

    private int slot(EquipmentSlot slot) {
        return switch (slot) {
            case HAND -> heldSlot;
            case OFF_HAND -> OFF_HAND;
            default -> 36 + slot.ordinal() - EquipmentSlot.FEET.ordinal();
        };
    }

    @Override
    public ItemStack getItem(EquipmentSlot slot) {
        return orAir(getItem(slot(slot)));
    }

    @Override
    public void setItem(EquipmentSlot slot, ItemStack item) {
        setItem(slot(slot), item);
    }
}
