// Stand-in for the Bukkit API class org.bukkit.event.inventory.InventoryClickEvent: raw slots count the top
// inventory first, then the player's.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final InventoryType.SlotType slotType;
    private final int rawSlot;
    private final ClickType click;
    private final InventoryAction action;
    private final int hotbarKey;

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click, InventoryAction action, int key) {
        super(view);
        this.slotType = type;
        this.rawSlot = slot;
        this.click = click;
        this.action = action;
        this.hotbarKey = key;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ClickType getClick() {
        return click;
    }

    public InventoryAction getAction() {
        return action;
    }

    public int getHotbarButton() {
        return hotbarKey;
    }

    public boolean isShiftClick() {
        return click == ClickType.SHIFT_LEFT || click == ClickType.SHIFT_RIGHT;
    }

    public ItemStack getCursor() {
        return getWhoClicked().getItemOnCursor();
    }

    /** The stack in the clicked slot (the stored stack itself). */
    public ItemStack getCurrentItem() {
        // Unlike Bukkit, which gives null for a click outside the window, a negative raw slot such
        // as -999 is looked up in the top inventory here.
        int top = getView().getTopInventory().getSize();
        return rawSlot < top ? getView().getTopInventory().getItem(rawSlot) : getView().getBottomInventory().getItem(rawSlot - top);
    }

    public void setCurrentItem(ItemStack item) {
        int top = getView().getTopInventory().getSize();
        (rawSlot < top ? getView().getTopInventory() : getView().getBottomInventory()).setItem(rawSlot < top ? rawSlot : rawSlot - top, item);
    }
}
