package itemsadder.recipes;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

/**
 * increment_player_stat: adds to a player stat of the stats store.
 */
public class IncrementPlayerStatAction extends ItemAction {
    private final String name;
    private final float amount;

    public IncrementPlayerStatAction(String name, float amount) {
        this.name = name;
        this.amount = amount;
    }

    @Override
    public ActionResult run(LivingEntity user, EquipmentSlot slot, Event event) {
        PlayerStatsStore stats = ItemsManager.getInstance().playerStatsHook;
        if (!(user instanceof Player player) || !stats.isLoaded(player))
            return ActionResult.FAILED;
        stats.setFloatStat(player, name, stats.getFloatStatOrDefault(player, name, 0) + amount);
        return ActionResult.SUCCESS;
    }
}
