package itemsadder.recipes;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the items' trigger actions when the server fires the matching events: held on hotbar slot changes, placed
 * blocks and furniture on interact and break, furniture armour stands on manipulation. Every 10 ticks it also compares
 * each player's hands and armour with what it last saw, for the changes no event tells (off hand swaps, armour put on,
 * an item given into the hand).
 */
public class ItemUseListener implements Listener {
    public final ItemUseTracker usageTracker = new ItemUseTracker();
    /**
     * What the equipment check last saw per player and slot; changed() keeps it current.
     */
    public final ItemUseTracker equipmentTracker = new ItemUseTracker();
    /**
     * Last run time in milliseconds per player, item and trigger; only triggers with a cooldown
     * are stored.
     */
    private final Map<String, Long> lastRun = new HashMap<>();

    /**
     * Each instance registers itself and starts its own check, so every instance created fires the
     * triggers.
     */
    public ItemUseListener(Plugin plugin) {
        PacketRegistry.register(this, plugin);
        // 10 ticks is half a second at the normal 20 ticks per second.
        SchedulerUtil.runRepeating(this::checkEquipment, 10);
    }

    /** Runs the trigger's actions unless the trigger's cooldown since the last run for this player has not passed. */
    void fire(Player player, CustomItem item, ItemTrigger trigger, EquipmentSlot slot, Event event) {
        if (item == null)
            return;
        ItemEventHandler handler = item.eventHandler;
        if (handler.hasCooldown(trigger)) {
            // Joins the player's UUID, the namespaced id and the trigger's lower-case name with no
            // separator.
            String key = player.getUniqueId() + item.getNamespacedID() + trigger;
            Long last = lastRun.get(key);
            // A run inside the cooldown is dropped without updating the time, so the wait counts
            // from the last run that went through.
            if (last != null && System.currentTimeMillis() - last < handler.getCooldown(trigger))
                return;
            lastRun.put(key, System.currentTimeMillis());
        }
        // Every action runs through EventGate; a delayed action gets a null event instead of this
        // one.
        handler.trigger(player, trigger, action -> EventGate.getInstance().run(player, item,
                () -> action.run(player, slot, action.hasDelay() ? null : event)));
    }

    /** The slot's item changed from one custom item (or none) to another. */
    private void changed(Player player, EquipmentSlot slot, CustomItem was, CustomItem now, Event event) {
        // Items compare by identity: a new stack of the same custom item in the slot fires
        // nothing.
        if (was == now)
            return;
        // 0 for the main hand, 1 for the off hand, 2 for every other slot; it indexes the trigger
        // arrays below.
        int kind = slot == EquipmentSlot.HAND ? 0 : slot == EquipmentSlot.OFF_HAND ? 1 : 2;
        // The old item is unequipped and its unheld or unwear actions run before the new item's
        // held or wear actions.
        if (was != null) {
            equipmentTracker.onUnequip(player, was, slot);
            fire(player, was, new ItemTrigger[]{ItemTrigger.UNHELD, ItemTrigger.UNHELD_OFFHAND, ItemTrigger.UNWEAR}[kind], slot, event);
        }
        if (now != null) {
            equipmentTracker.onEquip(player, now, slot);
            fire(player, now, new ItemTrigger[]{ItemTrigger.HELD, ItemTrigger.HELD_OFFHAND, ItemTrigger.WEAR}[kind], slot, event);
        }
    }

    private static CustomItem custom(ItemStack item) {
        return ItemsManager.getInstance().getCustomItem(item);
    }

    /**
     * Runs for every slot of every online player; the event is null, so the actions get none.
     */
    void checkEquipment() {
        for (Player player : Bukkit.getOnlinePlayers())
            for (EquipmentSlot slot : EquipmentSlot.values())
                changed(player, slot, equipmentTracker.get(player, slot), custom(player.getInventory().getItem(slot)), null);
    }

    /**
     * The server moves the selected slot only after this event: the unheld actions act on the item still in the hand,
     * then the slot is moved so that the held actions act on the new one (moved back if an action cancels the event).
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    void onItemHeld(PlayerItemHeldEvent event) {
        Player player = event.getPlayer();
        // Both slots are read while the selection still points at the previous one.
        CustomItem was = custom(player.getInventory().getItem(event.getPreviousSlot())), now = custom(player.getInventory().getItem(event.getNewSlot()));
        // Two stacks of the same custom item, or two plain stacks, fire nothing.
        if (was == now)
            return;
        // Going through changed() also updates the equipment tracker, so the periodic check does
        // not fire the switch again.
        changed(player, EquipmentSlot.HAND, was, null, event);
        player.getInventory().setHeldItemSlot(event.getNewSlot());
        changed(player, EquipmentSlot.HAND, null, now, event);
        // The selection returns to the previous slot, but the unheld and held actions have already
        // run.
        if (event.isCancelled())
            player.getInventory().setHeldItemSlot(event.getPreviousSlot());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    void onInteract(PlayerInteractEvent event) {
        // The server fires this event once per hand; without the hand check the action would run
        // twice.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getHand() == EquipmentSlot.HAND)
            fire(event.getPlayer(), ItemsManager.getInstance().getCustomBlock(event.getClickedBlock()), ItemTrigger.PLACED_BLOCK_INTERACT, EquipmentSlot.HAND, event);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    void onBreak(BlockBreakEvent event) {
        // A plain block gives a null item, which fire() ignores.
        fire(event.getPlayer(), ItemsManager.getInstance().getCustomBlock(event.getBlock()), ItemTrigger.PLACED_BLOCK_BREAK, EquipmentSlot.HAND, event);
        // An action may have cancelled the break: then the block stays, and stays custom.
        if (!event.isCancelled())
            ItemsManager.getInstance().placedBlocks.remove(event.getBlock());
    }

    /** A player's right click on a furniture's armour stand. */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    void onInteractEntity(PlayerInteractAtEntityEvent event) {
        // An id of no loaded item gives null, which fire() ignores.
        String id = FurnitureDefinition.getId(event.getRightClicked());
        if (id != null)
            fire(event.getPlayer(), ItemsManager.getInstance().getItem(id), ItemTrigger.PLACED_FURNITURE_INTERACT, EquipmentSlot.HAND, event);
    }

    /** A player takes an item from a furniture's armour stand or puts one on it. */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    void onManipulate(PlayerArmorStandManipulateEvent event) {
        String id = FurnitureDefinition.getId(event.getRightClicked());
        if (id != null)
            fire(event.getPlayer(), ItemsManager.getInstance().getItem(id), ItemTrigger.PLACED_ARMORSTAND_INTERACT, EquipmentSlot.HAND, event);
    }

    /** A player broke a furniture's armour stand. */
    @EventHandler(priority = EventPriority.MONITOR)
    void onFurnitureBreak(EntityDeathEvent event) {
        String id = FurnitureDefinition.getId(event.getEntity());
        // Only a death caused by a player fires the trigger.
        if (id != null && event.getDamageSource().getCausingEntity() instanceof Player player)
            fire(player, ItemsManager.getInstance().getItem(id), ItemTrigger.PLACED_FURNITURE_BREAK, EquipmentSlot.HAND, event);
    }

    /**
     * After this a rejoining player has no records, so the next check fires held and wear actions
     * for what they carry.
     */
    @EventHandler
    void onQuit(PlayerQuitEvent event) {
        usageTracker.forget(event.getPlayer());
        equipmentTracker.forget(event.getPlayer());
    }
}
