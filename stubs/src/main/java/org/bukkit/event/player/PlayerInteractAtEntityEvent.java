// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerInteractAtEntityEvent (the host server is not available here).
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class PlayerInteractAtEntityEvent extends PlayerInteractEntityEvent {
    public PlayerInteractAtEntityEvent(Player player, Entity clicked, Vector position) {
        super(player, clicked);
    }
}
