// Stand-in for the Bukkit API interface org.bukkit.Keyed (the host server is not available here).
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
