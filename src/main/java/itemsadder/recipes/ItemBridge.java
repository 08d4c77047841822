package itemsadder.recipes;

import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;
import lonelibs.net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** What the plug-in does with the server's own item classes; one implementation per server version. */
public interface ItemBridge {
    /** Retitles the window the player has open. */
    void openWindow(Player player, Component title);

    int getContainerCounter(Player player);

    String getDescriptionId(Material material);

    /** Makes a player head show the skin of the base64 texture value. */
    void applySkinTexture(ItemStack item, String value);

    /** The damage a hit with the item deals; null when the item has no attack modifier. */
    Double getAttackDamage(ItemStack item);

    /** Replaces the item's data with the NBT text, old layouts upgraded to item components. */
    void replaceWithNbt(NItem item, String nbt);

    /** The item with its tooltip details hidden. */
    ItemStack hideItemDetails(ItemStack item);

    /** Whether a server item stack carries the plug-in's custom data. */
    boolean isItemsAdder(Object nmsItem);
}
