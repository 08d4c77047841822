// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftArmorStand (the host server is not available here):
// an armour stand (no AI, others can ride it) with the items put on its slots, broken by players' blows and
// manipulated by their clicks.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Vector;

public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);
    private long lastHit = -100;

    public CraftArmorStand(BaseServer server, Location location) {
        super(server, location, EntityType.ARMOR_STAND);
    }

    /** Half a block wide and 1.975 blocks high, standing on its location. */
    @Override
    public BoundingBox getBoundingBox() {
        Location at = getLocation();
        return new BoundingBox(at.getX() - 0.25, at.getY(), at.getZ() - 0.25, at.getX() + 0.25, at.getY() + 1.975, at.getZ() + 0.25);
    }

    /**
     * As the server: a player's blow fires the damage event; unless it is cancelled, it breaks the stand in creative
     * or within 5 ticks of the blow before (else it only shakes it): the death event, then the stand goes and drops
     * itself and its items. Other damage hurts it as any living entity.
     */
    @Override
    public void damage(double amount, Entity source) {
        if (!(source instanceof Player player)) {
            super.damage(amount, source);
            return;
        }
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, this, EntityDamageEvent.DamageCause.ENTITY_ATTACK, amount);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || isDead()) {
            return;
        }
        long now = server.getCurrentTick();
        if (player.getGameMode() != GameMode.CREATIVE && now - lastHit > 5) {
            lastHit = now;
            return;
        }
        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(Material.ARMOR_STAND)));
        drops.addAll(items.values());
        die(player, drops);
    }

    /**
     * A player's right click on a slot of the stand, as the server handles it: the interact-at event, then, with an
     * item in the hand or on the slot, the manipulate event; unless either is cancelled, the two items swap.
     */
    public void manipulate(Player player, EquipmentSlot slot) {
        PlayerInteractAtEntityEvent click = new PlayerInteractAtEntityEvent(player, this, new Vector());
        server.getPluginManager().callEvent(click);
        ItemStack hand = player.getInventory().getItem(EquipmentSlot.HAND);
        ItemStack worn = items.get(slot);
        if (click.isCancelled() || hand.getType().isAir() && worn == null) {
            return;
        }
        PlayerArmorStandManipulateEvent event = new PlayerArmorStandManipulateEvent(player, this);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        if (hand.getType().isAir()) {
            items.remove(slot);
        } else {
            items.put(slot, hand);
        }
        player.getInventory().setItem(EquipmentSlot.HAND, worn);
    }
}
