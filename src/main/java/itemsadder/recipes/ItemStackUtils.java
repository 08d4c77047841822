package itemsadder.recipes;

import lonelibs.net.kyori.adventure.text.Component;
import lonelibs.net.kyori.adventure.text.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStackUtils {

    /** Fills the inventory first; what does not fit is dropped at the player's feet. */
    public static void give(Player player, ItemStack item) {
        for (ItemStack rest : player.getInventory().addItem(item).values())
            player.getWorld().dropItem(player.getLocation(), rest);
    }

    /**
     * The custom name as a text component of its legacy text; null when the item has none.
     */
    public static Component getDisplayName(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        return meta.hasDisplayName() ? Component.text(meta.getDisplayName()) : null;
    }

    public static void setDisplayName(ItemStack item, Component name) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name == null ? null : ((TextComponent) name).content());
        item.setItemMeta(meta);
    }

    public static int getDamage(ItemStack item) {
        return item.getItemMeta() instanceof Damageable meta ? meta.getDamage() : 0;
    }

    public static void setDamage(ItemStack item, int damage) {
        if (item.getItemMeta() instanceof Damageable meta) {
            meta.setDamage(damage);
            item.setItemMeta(meta);
        }
    }

    /**
     * The stack becomes the other one in place (type and meta), keeping its amount.
     */
    public static void replaceItemStack(ItemStack item, ItemStack with) {
        item.setType(with.getType());
        item.setItemMeta(with.getItemMeta());
    }
}
