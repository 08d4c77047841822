// Stand-in for PermissionsEx's ru.tehkode.permissions.PermissionUser (PermissionsEx is not served by any registry):
// a player's prefix and suffix, per world or (world null) for all worlds.
package ru.tehkode.permissions;

import java.util.HashMap;
import java.util.Map;

public class PermissionUser {
    private final Map<String, String> prefixes = new HashMap<>();
    private final Map<String, String> suffixes = new HashMap<>();

    public void setPrefix(String prefix, String worldName) {
        prefixes.put(worldName, prefix);
    }

    public void setSuffix(String suffix, String worldName) {
        suffixes.put(worldName, suffix);
    }

    /** The prefix for all worlds; "" when none is set. */
    public String getPrefix() {
        // Unlike PermissionsEx, this stub does not inherit prefixes from groups.
        return prefixes.getOrDefault(null, "");
    }

    public String getSuffix() {
        return suffixes.getOrDefault(null, "");
    }
}
