// Stand-in for the Minecraft server class net.minecraft.world.item.ItemStack (the host server is not available
// here): its state is a Bukkit item stack.
package net.minecraft.world.item;

public final class ItemStack {
    private final org.bukkit.inventory.ItemStack bukkit;

    public ItemStack(org.bukkit.inventory.ItemStack bukkit) {
        this.bukkit = bukkit;
    }

    /** The Bukkit stack holding this stack's state (live). */
    public org.bukkit.inventory.ItemStack bukkit() {
        return bukkit;
    }
}
