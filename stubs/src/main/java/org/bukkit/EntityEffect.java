// Stand-in for the Bukkit API enum org.bukkit.EntityEffect.
package org.bukkit;

public enum EntityEffect {
    HURT, DEATH, TOTEM_RESURRECT
}
