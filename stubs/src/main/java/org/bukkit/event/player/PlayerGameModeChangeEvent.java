// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerGameModeChangeEvent (the host server is not available here).
package org.bukkit.event.player;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerGameModeChangeEvent extends PlayerEvent implements Cancellable {
    /**
     * The new mode is ignored; Bukkit returns it from getNewGameMode.
     */
    public PlayerGameModeChangeEvent(Player player, GameMode newGameMode) {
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
