package itemsadder.recipes;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

/**
 * feed: food points (up to 20) and saturation (up to the food level).
 */
public class FeedAction extends ItemAction {
    private final int amount;
    private final float saturation;

    public FeedAction(int amount, float saturation) {
        this.amount = amount;
        this.saturation = saturation;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        if (!(user instanceof Player player))
            return ActionResult.FAILED;
        player.setFoodLevel(Math.min(20, player.getFoodLevel() + amount));
        player.setSaturation(Math.min(player.getFoodLevel(), player.getSaturation() + saturation));
        return ActionResult.SUCCESS;
    }
}
