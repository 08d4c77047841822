// Stand-in for the Bukkit API enum org.bukkit.SoundCategory (the host server is not available here).
package org.bukkit;

public enum SoundCategory {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE
}
