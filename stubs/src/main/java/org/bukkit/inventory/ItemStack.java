// Stand-in for the Bukkit API class org.bukkit.inventory.ItemStack (the host server is not available here).
package org.bukkit.inventory;

import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.craftbukkit.CraftMetaItem;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type = Material.AIR;
    private int amount;
    private CraftMetaItem meta;

    protected ItemStack() {
    }

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = Objects.requireNonNull(type, "Material cannot be null");
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    /**
     * Any meta is kept as it is; Bukkit converts it for the new type through the item factory.
     */
    public void setType(Material type) {
        this.type = Objects.requireNonNull(type, "Material cannot be null");
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return getType().getMaxStackSize();
    }

    /** A copy of the meta; null for air. */
    public ItemMeta getItemMeta() {
        return meta != null ? meta.clone() : getType().isAir() ? null : new CraftMetaItem();
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    /**
     * Only air is refused; Bukkit also asks the item factory whether the meta fits the material
     * and converts it, returning false when it does not.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        if (getType().isAir()) {
            return false;
        }
        meta = ((CraftMetaItem) itemMeta).clone();
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        return stack == this || getType() == stack.getType() && hasItemMeta() == stack.hasItemMeta()
                && (!hasItemMeta() || getItemMeta().equals(stack.getItemMeta()));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemStack stack && getAmount() == stack.getAmount() && isSimilar(stack);
    }

    @Override
    public int hashCode() {
        int hash = 31 * getType().hashCode() + getAmount();
        return hash * 31 + (hasItemMeta() ? getItemMeta().hashCode() : 0);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() {
        return "ItemStack{" + getType() + " x " + getAmount() + (hasItemMeta() ? ", " + getItemMeta() : "") + "}";
    }
}
