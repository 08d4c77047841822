// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerToggleSneakEvent (the host server is not available here).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerToggleSneakEvent extends PlayerEvent implements Cancellable {
    /**
     * The sneaking flag is ignored; Bukkit returns it from isSneaking.
     */
    public PlayerToggleSneakEvent(Player player, boolean sneaking) {
        super(player);
    }

    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
