// Stand-in for the Bukkit API class org.bukkit.permissions.PermissionAttachment (the host server is not available
// here).
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PermissionAttachment {
    private final Map<String, Boolean> permissions = new LinkedHashMap<>();
    public Map<String, Boolean> getPermissions() {
        return new LinkedHashMap<>(permissions);
    }

    public void setPermission(String name, boolean value) {
        // Only stores the value; Bukkit also recalculates the holder's permissions.
        permissions.put(name.toLowerCase(Locale.ROOT), value);
    }
}
