// Stand-in for RealisticWorldGenerator's ServerVersion, passed to block placers (not served by any registry).
package net.sourcewriters.spigot.rwg.legacy.api.version.util;

public class ServerVersion {
}
