// Stand-in for the Bukkit API interface org.bukkit.permissions.Permissible (the host server is not available
// here); isOp/setOp of Bukkit's ServerOperator are declared here.
package org.bukkit.permissions;

import org.bukkit.plugin.Plugin;

public interface Permissible {
    boolean isOp();

    boolean isPermissionSet(String name);

    boolean hasPermission(String name);

    PermissionAttachment addAttachment(Plugin plugin, String name, boolean value);

    PermissionAttachment addAttachment(Plugin plugin);
}
