// Stand-in for the Bukkit API enum org.bukkit.boss.BarColor.
package org.bukkit.boss;

public enum BarColor {
    PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}
