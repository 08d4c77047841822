// Stand-in for the Bukkit API class org.bukkit.event.entity.PlayerDeathEvent (the host server is not available here).
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {
    public PlayerDeathEvent(Player player, DamageSource damageSource, List<ItemStack> drops) {
        super(player, damageSource, drops);
    }

    @Override
    public Player getEntity() {
        return (Player) entity;
    }
}
