package itemsadder.recipes;

import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Which custom item each player has in each slot, as the item triggers last saw it. */
public class ItemUseTracker {
    /**
     * By player UUID, then slot; a slot without an entry holds no custom item.
     */
    private final Map<UUID, Map<EquipmentSlot, CustomItem>> items = new HashMap<>();

    public CustomItem get(Player player, EquipmentSlot slot) {
        return slots(player).get(slot);
    }

    private Map<EquipmentSlot, CustomItem> slots(Player player) {
        // Creates the player's map on first use, so get also adds an empty entry.
        return items.computeIfAbsent(player.getUniqueId(), uuid -> new EnumMap<>(EquipmentSlot.class));
    }

    public void onEquip(Player player, CustomItem item, EquipmentSlot slot) {
        slots(player).put(slot, item);
    }

    public void onUnequip(Player player, CustomItem item, EquipmentSlot slot) {
        // Removes only while the slot still holds this item, so a late unequip does not clear a
        // newer one.
        slots(player).remove(slot, item);
    }

    /** The item the player holds in the main hand, or no longer holds. */
    public void update(CustomItem item, Player player, boolean held) {
        if (held)
            onEquip(player, item, EquipmentSlot.HAND);
        else
            onUnequip(player, item, EquipmentSlot.HAND);
    }

    public void updateLater(CustomItem item, Player player, boolean held, int ticks) {
        SchedulerUtil.runLater(() -> update(item, player, held), ticks);
    }

    void forget(Player player) {
        items.remove(player.getUniqueId());
    }
}
