// Stand-in for the Bukkit API enum org.bukkit.GameMode (the host server is not available here).
package org.bukkit;

public enum GameMode {
    CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
