// Stand-in for RealisticWorldGenerator's random source, passed to block placers (not served by any registry).
package net.sourcewriters.spigot.rwg.legacy.shaded.synapi.random;

public class RandomNumberGenerator {
}
