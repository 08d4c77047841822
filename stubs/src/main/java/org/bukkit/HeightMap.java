// Stand-in for the Bukkit API enum org.bukkit.HeightMap (the host server is not available here).
package org.bukkit;

public enum HeightMap {
    MOTION_BLOCKING
}
