package itemsadder.recipes;

import org.bukkit.EntityEffect;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * play_totem_animation: the totem animation, showing the totem item (held in the off hand for it).
 */
public class PlayTotemAnimationAction extends ItemAction {
    private final CustomItem totem;

    public PlayTotemAnimationAction(CustomItem totem) {
        this.totem = totem;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        if (!(user instanceof Player player))
            return ActionResult.FAILED;
        ItemStack offHand = player.getInventory().getItemInOffHand();
        player.getInventory().setItemInOffHand(totem.getItemStack());
        player.playEffect(EntityEffect.TOTEM_RESURRECT);
        player.getInventory().setItemInOffHand(offHand);
        return ActionResult.SUCCESS;
    }
}
