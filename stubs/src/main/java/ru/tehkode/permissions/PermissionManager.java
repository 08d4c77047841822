// Stand-in for PermissionsEx's ru.tehkode.permissions.PermissionManager (PermissionsEx is not served by any
// registry): the users, one per player.
package ru.tehkode.permissions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.entity.Player;

public class PermissionManager {
    private final Map<UUID, PermissionUser> users = new HashMap<>();

    public PermissionUser getUser(Player player) {
        return users.computeIfAbsent(player.getUniqueId(), id -> new PermissionUser());
    }
}
