package itemsadder.recipes;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * One configured action of an item trigger. The setters return the action so the loader can chain them.
 */
public abstract class ItemAction {
    private String name;
    String permission;
    private int delay = -1;
    private ActionCondition condition;

    /**
     * Does the action for the entity that used the item held in the slot, on the event that triggered it (null for
     * a delayed action's event that is over, or none).
     */
    public abstract ActionResult run(LivingEntity user, EquipmentSlot slot, Event event);

    public ItemAction setPermission(String permission) {
        this.permission = permission;
        return this;
    }

    public ItemAction setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    public ItemAction setCondition(ActionCondition condition) {
        this.condition = condition;
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean requiresPermission() {
        return permission != null;
    }

    public boolean hasDelay() {
        return delay > 0;
    }

    public long getDelay() {
        return delay;
    }

    public ActionCondition getCondition() {
        return condition;
    }

    /**
     * The stack in the user's slot (the inventory's own, so changes to it show), or null for a non-human.
     */
    static ItemStack item(LivingEntity user, EquipmentSlot slot) {
        return user instanceof HumanEntity human ? human.getInventory().getItem(slot == null ? EquipmentSlot.HAND : slot) : null;
    }

    static void setItem(LivingEntity user, EquipmentSlot slot, ItemStack item) {
        if (user instanceof HumanEntity human)
            human.getInventory().setItem(slot == null ? EquipmentSlot.HAND : slot, item);
    }

    /**
     * The point the distance away from the user's eyes where it looks.
     */
    static Location ahead(LivingEntity user, double distance) {
        Location eye = user.getEyeLocation();
        double yaw = Math.toRadians(eye.getYaw()), pitch = Math.toRadians(eye.getPitch());
        return eye.add(-Math.sin(yaw) * Math.cos(pitch) * distance, -Math.sin(pitch) * distance, Math.cos(yaw) * Math.cos(pitch) * distance);
    }

    /**
     * The entity the event is about: the one hit or right-clicked.
     */
    static Entity target(Event event) {
        if (event instanceof EntityDamageByEntityEvent damage)
            return damage.getEntity();
        return event instanceof PlayerInteractEntityEvent interact ? interact.getRightClicked() : null;
    }

    /**
     * The block the event is about: the one clicked, placed or broken.
     */
    static Block block(Event event) {
        if (event instanceof PlayerInteractEvent interact)
            return interact.getClickedBlock();
        return event instanceof BlockEvent blockEvent ? blockEvent.getBlock() : null;
    }
}
