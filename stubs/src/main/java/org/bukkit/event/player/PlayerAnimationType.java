// Stand-in for the Bukkit API enum org.bukkit.event.player.PlayerAnimationType (the host server is not available
// here).
package org.bukkit.event.player;

public enum PlayerAnimationType {
    ARM_SWING, OFF_ARM_SWING
}
