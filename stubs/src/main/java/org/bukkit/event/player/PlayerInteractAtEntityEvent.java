// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerInteractAtEntityEvent (the host server is not available here).
package org.bukkit.event.player;

import org.bukkit.event.HandlerList;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class PlayerInteractAtEntityEvent extends PlayerInteractEntityEvent {
    public PlayerInteractAtEntityEvent(Player player, Entity clicked, Vector position) {
        super(player, clicked);
    }

    /** Its own handler list, as in Bukkit: the handlers of PlayerInteractEntityEvent do not get it. */
    public static HandlerList getHandlerList() {
        // A new list on each call, unlike Bukkit's single static list.
        return new HandlerList();
    }
}
