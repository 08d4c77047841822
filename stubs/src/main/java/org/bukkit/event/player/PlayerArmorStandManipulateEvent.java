// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerArmorStandManipulateEvent (the host server is not
// available here): a player takes an item from an armour stand or puts one on it.
package org.bukkit.event.player;

import org.bukkit.event.HandlerList;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class PlayerArmorStandManipulateEvent extends PlayerInteractEntityEvent {
    public PlayerArmorStandManipulateEvent(Player who, ArmorStand clicked) {
        super(who, clicked);
    }

    /** Its own handler list, as in Bukkit: the handlers of PlayerInteractEntityEvent do not get it. */
    public static HandlerList getHandlerList() {
        // A new list on each call, unlike Bukkit's single static list.
        return new HandlerList();
    }
}
