// Stand-in for CraftBukkit's org.bukkit.craftbukkit.inventory.CraftItemStack, shared by the version packages (the
// host server is not available here): a Bukkit stack that mirrors an NMS stack (whose state is a Bukkit stack).
package org.bukkit.craftbukkit;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public abstract class BaseItemStack extends ItemStack {
    private net.minecraft.world.item.ItemStack handle;

    protected BaseItemStack(net.minecraft.world.item.ItemStack handle) {
        this.handle = handle;
    }

    protected static net.minecraft.world.item.ItemStack copyToNms(ItemStack original) {
        ItemStack copy = original == null ? new ItemStack(Material.AIR, 0) : original.clone();
        return new net.minecraft.world.item.ItemStack(copy);
    }

    @Override
    public Material getType() {
        // The handle is used without a null check; CraftBukkit's CraftItemStack answers AIR and
        // amount 0 when its handle is null.
        return handle.bukkit().getType();
    }

    @Override
    public void setType(Material type) {
        handle.bukkit().setType(type);
    }

    @Override
    public int getAmount() {
        return handle.bukkit().getAmount();
    }

    @Override
    public void setAmount(int amount) {
        handle.bukkit().setAmount(amount);
    }

    @Override
    public ItemMeta getItemMeta() {
        return handle.bukkit().getItemMeta();
    }

    @Override
    public boolean hasItemMeta() {
        return handle.bukkit().hasItemMeta();
    }

    @Override
    public boolean setItemMeta(ItemMeta meta) {
        return handle.bukkit().setItemMeta(meta);
    }

    @Override
    public BaseItemStack clone() {
        BaseItemStack copy = (BaseItemStack) super.clone();
        copy.handle = copyToNms(handle.bukkit());
        return copy;
    }
}
