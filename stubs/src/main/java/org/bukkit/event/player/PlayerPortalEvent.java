// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerPortalEvent (the host server is not available here).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerPortalEvent extends PlayerTeleportEvent {
    public PlayerPortalEvent(Player player, Location from, Location to) {
        super(player, from, to);
    }

    /** Its own handler list, as in Bukkit: the handlers of PlayerTeleportEvent do not get it. */
    public static HandlerList getHandlerList() {
        // A new list on each call, unlike Bukkit's single static list.
        return new HandlerList();
    }
}
