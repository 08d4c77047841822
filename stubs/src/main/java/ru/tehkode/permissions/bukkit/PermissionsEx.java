// Stand-in for the PermissionsEx plug-in (ru.tehkode.permissions.bukkit.PermissionsEx; not served by any registry):
// its permission manager while it is enabled.
package ru.tehkode.permissions.bukkit;

import org.bukkit.plugin.java.JavaPlugin;
import ru.tehkode.permissions.PermissionManager;

public class PermissionsEx extends JavaPlugin {
    private static PermissionManager manager;

    @Override
    public void onEnable() {
        manager = new PermissionManager();
    }

    @Override
    public void onDisable() {
        manager = null;
    }

    public static PermissionManager getPermissionManager() {
        if (manager == null) {
            throw new RuntimeException("Permissions manager is not accessible. Is the PermissionsEx plugin enabled?");
        }
        return manager;
    }
}
