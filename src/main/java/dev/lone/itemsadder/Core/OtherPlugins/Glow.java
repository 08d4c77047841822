/*
 * Makes an entity glow in a named color through GlowAPI. init stores whether GlowAPI is present
 * and a callback that takes a location and returns the players who should see the glow. set does
 * nothing until init has reported GlowAPI present.
 */
package dev.lone.itemsadder.Core.OtherPlugins;

import java.util.Collection;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.inventivetalent.glow.GlowAPI;

public class Glow
{
    private static boolean hasGlowAPI;
    private static RetPar getNearbyPlayers;

    public static void init(boolean hasGlowAPI, RetPar getNearbyPlayers)
    {
        Glow.hasGlowAPI = hasGlowAPI;
        Glow.getNearbyPlayers = getNearbyPlayers;
    }

    public static void set(Entity en, String glowColor)
    {
        if(hasGlowAPI)
        {
            // GlowAPI.Color.valueOf needs the exact constant name, so for example "RED" resolves
            // but "red" throws IllegalArgumentException.
            GlowAPI.setGlowing(
                       en,
                       GlowAPI.Color.valueOf(glowColor),
                       (Collection<? extends Player>) getNearbyPlayers.call(en.getLocation())
            );
        }
    }
}
