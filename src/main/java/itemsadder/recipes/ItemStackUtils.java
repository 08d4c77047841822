package itemsadder.recipes;

import dev.lone.LoneLibs.chat.Comp;
import lonelibs.net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStackUtils {
    /** An empty stack (a result slot set to it is empty). */
    public static final ItemStack EMPTY = createEmpty();

    public static ItemStack createEmpty() {
        return new ItemStack(Material.AIR);
    }

    public static boolean isEmpty(ItemStack item) {
        // Null, any air type and a non-positive amount all count as empty.
        return item == null || item.getType().isAir() || item.getAmount() <= 0;
    }

    public static boolean isShiftClick(InventoryClickEvent event) {
        return event.isShiftClick();
    }

    /** One item of the stack (what an exact ingredient compares). */
    public static ItemStack normalize(ItemStack item) {
        // Cloned so the caller's stack keeps its amount.
        ItemStack one = item.clone();
        one.setAmount(1);
        return one;
    }

    /** An item without durability cannot pay a durability cost. */
    public static boolean isDisallowed(ItemStack item) {
        return item.getType().getMaxDurability() == 0;
    }

    /** The item worn by the amount; an empty stack when it breaks. */
    public static ItemStack applyDurabilityCost(ItemStack item, int amount) {
        ItemStack worn = item.clone();
        // Items without Damageable meta start at 0. With max durability 250 and damage 240, a cost
        // of 10 gives 250 and breaks the item, while 9 gives 249 and keeps it. A type with max
        // durability 0 always breaks, so callers check isDisallowed first.
        int damage = getDamage(worn) + amount;
        if (damage >= worn.getType().getMaxDurability())
            return createEmpty();
        setDamage(worn, damage);
        return worn;
    }

    /** The stack with the amount fewer items; an empty stack when none are left. */
    public static ItemStack applyUsageCost(ItemStack item, int amount) {
        ItemStack left = item.clone();
        // For example, 5 items with a cost of 2 leave 3, and a cost of 5 or more leaves an empty
        // stack.
        left.setAmount(item.getAmount() - amount);
        return isEmpty(left) ? createEmpty() : left;
    }

    /** Fills the inventory first; what does not fit is dropped at the player's feet. */
    public static void give(Player player, ItemStack item) {
        // addItem returns the leftovers, and each one is dropped whole.
        for (ItemStack rest : player.getInventory().addItem(item).values())
            player.getWorld().dropItem(player.getLocation(), rest);
    }

    /**
     * The custom name as a text component of its legacy text; null when the item has none.
     */
    public static Component getDisplayName(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        // The legacy text is wrapped as plain text, so its formatting codes stay inside the text
        // instead of becoming styles.
        return meta.hasDisplayName() ? Component.text(meta.getDisplayName()) : null;
    }

    /** The whole component, its children too, as the name's legacy text. */
    public static void setDisplayName(ItemStack item, Component name) {
        ItemMeta meta = item.getItemMeta();
        // A null name clears the custom name.
        meta.setDisplayName(name == null ? null : Comp.componentToBukkit(name));
        // Changes to the meta only take effect once it is set back.
        item.setItemMeta(meta);
    }

    public static int getDamage(ItemStack item) {
        // Items whose meta is not Damageable read as 0 damage.
        return item.getItemMeta() instanceof Damageable meta ? meta.getDamage() : 0;
    }

    public static void setDamage(ItemStack item, int damage) {
        // For such items the call does nothing.
        if (item.getItemMeta() instanceof Damageable meta) {
            meta.setDamage(damage);
            item.setItemMeta(meta);
        }
    }

    /**
     * The stack becomes the other one in place (type and meta), keeping its amount.
     */
    public static void replaceItemStack(ItemStack item, ItemStack with) {
        // The type is set before the meta so the meta lands on an item of its own type; the amount
        // is left as it was.
        item.setType(with.getType());
        item.setItemMeta(with.getItemMeta());
    }
}
