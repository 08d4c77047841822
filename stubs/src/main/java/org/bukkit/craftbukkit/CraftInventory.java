// Stand-in for CraftBukkit's org.bukkit.craftbukkit.inventory.CraftInventory (the host server is not available
// here): slots holding item stacks; getItem returns the stored stack itself (a mirror), setItem stores a copy.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.bukkit.entity.HumanEntity;
import java.util.HashMap;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
    protected final ItemStack[] slots;
    private final InventoryHolder holder;
    private final InventoryType type;
    /** The title of a view of this inventory (Bukkit.createInventory's), null for the type's own. */
    String title;
    final List<HumanEntity> viewers = new ArrayList<>();

    public CraftInventory(InventoryHolder holder, int size) {
        this(holder, size, InventoryType.CHEST);
    }

    public CraftInventory(InventoryHolder holder, int size, InventoryType type) {
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.type = type;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType().isAir() || item.getAmount() <= 0 ? null : item.clone();
    }

    @Override
    public ItemStack[] getContents() {
        return Arrays.copyOf(slots, slots.length);
    }

    @Override
    public void setContents(ItemStack[] items) {
        if (items.length > slots.length) {
            throw new IllegalArgumentException("Invalid inventory size (" + items.length + "); expected "
                    + slots.length + " or less");
        }
        for (int i = 0; i < slots.length; i++) {
            setItem(i, i < items.length ? items[i] : null);
        }
    }

    @Override
    public ItemStack[] getStorageContents() {
        return getContents();
    }

    @Override
    public int firstEmpty() {
        return Arrays.asList(getStorageContents()).indexOf(null);
    }

    private int firstPartial(ItemStack item) {
        ItemStack[] storage = getStorageContents();
        for (int i = 0; i < storage.length; i++) {
            ItemStack slot = storage[i];
            if (slot != null && slot.getAmount() < slot.getMaxStackSize() && slot.isSimilar(item)) {
                return i;
            }
        }
        return -1;
    }

    /** As CraftBukkit: tops up similar stacks first, then fills empty slots; the given stacks' amounts change. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (item == null) {
                throw new IllegalArgumentException("ItemStack cannot be null");
            }
            while (true) {
                int partial = firstPartial(item);
                if (partial == -1) {
                    int free = firstEmpty();
                    if (free == -1) {
                        leftover.put(i, item);
                        break;
                    }
                    int max = item.getMaxStackSize();
                    if (item.getAmount() > max) {
                        ItemStack stack = item.clone();
                        stack.setAmount(max);
                        setItem(free, stack);
                        item.setAmount(item.getAmount() - max);
                    } else {
                        setItem(free, item);
                        break;
                    }
                } else {
                    ItemStack partialItem = getItem(partial);
                    int total = item.getAmount() + partialItem.getAmount();
                    int max = partialItem.getMaxStackSize();
                    if (total <= max) {
                        partialItem.setAmount(total);
                        break;
                    }
                    partialItem.setAmount(max);
                    item.setAmount(total - max);
                }
            }
        }
        return leftover;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public List<HumanEntity> getViewers() {
        return viewers;
    }

    @Override
    public InventoryType getType() {
        return type;
    }
}
