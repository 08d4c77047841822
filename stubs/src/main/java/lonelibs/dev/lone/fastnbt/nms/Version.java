// Stand-in for the maker's library enum lonelibs.dev.lone.fastnbt.nms.Version (its jar cannot be had): the
// Minecraft versions the plug-in tells apart, checked against the running server's version.
package lonelibs.dev.lone.fastnbt.nms;

import org.bukkit.Bukkit;

public enum Version {
    v1_17_R1("1.17"),
    v1_19_R1("1.19"),
    v1_20_6("1.20.6"),
    v1_21("1.21"),
    v1_21_1("1.21.1");

    private final int[] parts;

    Version(String name) {
        parts = parse(name);
    }

    private static int[] parse(String name) {
        String[] split = name.split("\\.");
        int[] parts = new int[3];
        for (int i = 0; i < split.length && i < 3; i++) {
            parts[i] = Integer.parseInt(split[i]);
        }
        return parts;
    }

    /** True when the running server's version is this one or newer. */
    public static boolean isAtLeast(Version version) {
        int[] server = parse(Bukkit.getBukkitVersion().split("-")[0]);
        for (int i = 0; i < 3; i++) {
            if (server[i] != version.parts[i]) {
                return server[i] > version.parts[i];
            }
        }
        return true;
    }
}
