// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerPortalEvent (the host server is not available here).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerPortalEvent extends PlayerTeleportEvent {
    public PlayerPortalEvent(Player player, Location from, Location to) {
        super(player, from, to);
    }
}
