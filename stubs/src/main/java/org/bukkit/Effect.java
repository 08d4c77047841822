// Stand-in for the Bukkit API enum org.bukkit.Effect.
package org.bukkit;

public enum Effect {
    CLICK1, CLICK2, BOW_FIRE, DOOR_TOGGLE, EXTINGUISH, GHAST_SHRIEK, BLAZE_SHOOT, SMOKE, STEP_SOUND, ENDER_SIGNAL,
    MOBSPAWNER_FLAMES, ANVIL_USE, ANVIL_LAND
}
