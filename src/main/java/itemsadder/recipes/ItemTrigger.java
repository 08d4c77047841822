package itemsadder.recipes;

import org.bukkit.inventory.EquipmentSlot;

import java.util.Locale;

/** When an item's actions run; the config key under items.&lt;id&gt;.events is the lower-case name. */
public enum ItemTrigger {
    WEAR, UNWEAR, HELD, UNHELD, HELD_OFFHAND, UNHELD_OFFHAND, PLACED_BLOCK_INTERACT, PLACED_BLOCK_BREAK,
    PLACED_FURNITURE_BREAK, PLACED_FURNITURE_INTERACT, PLACED_ARMORSTAND_INTERACT;

    @Override
    public String toString() {
        // The lower-case name is the config key, so renaming a constant renames its key under
        // events.
        return name().toLowerCase(Locale.ROOT);
    }

    /** The slot the item is in for that trigger; null for the placed-object triggers. */
    public static EquipmentSlot getEquipmentSlot(CustomItem item, ItemTrigger trigger) {
        return switch (trigger) {
            case HELD, UNHELD -> EquipmentSlot.HAND;
            case HELD_OFFHAND, UNHELD_OFFHAND -> EquipmentSlot.OFF_HAND;
            // Wear triggers use the item's own armour slot rather than a fixed one.
            case WEAR, UNWEAR -> item.getArmorSlot();
            default -> null;
        };
    }
}
