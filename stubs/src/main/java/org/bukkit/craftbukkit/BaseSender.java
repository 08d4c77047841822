// Stand-in for the host's command senders (CraftBukkit's PermissibleBase and message delivery; the host server is
// not available here): permissions from attachments, op state and registered defaults; every message received is
// recorded and printed as "[<receiver>] text".
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public abstract class BaseSender implements CommandSender {
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private final List<PermissionAttachment> attachments = new ArrayList<>();

    /** Every message this sender received, in order, with its colour codes. */
    public List<String> messages() {
        return messages;
    }

    @Override
    public void sendMessage(String message) {
        if (this instanceof Entity && !(this instanceof Player)) {
            return;
        }
        messages.add(message);
        synchronized (System.out) {
            System.out.println("[" + getName() + "] " + ChatColor.stripColor(message));
        }
    }

    private Boolean attached(String name) {
        Boolean value = null;
        for (PermissionAttachment attachment : attachments) {
            // Only the exact name is read from each attachment; Bukkit's PermissibleBase also
            // grants or denies the children of an attached permission.
            Boolean v = attachment.getPermissions().get(name);
            value = v != null ? v : value;
        }
        return value;
    }

    @Override
    public boolean isPermissionSet(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        Permission perm = Bukkit.getPluginManager().getPermission(key);
        return attached(key) != null || perm != null && perm.getDefault().getValue(isOp());
    }

    @Override
    public boolean hasPermission(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        Boolean value = attached(key);
        if (value != null) {
            return value;
        }
        Permission perm = Bukkit.getPluginManager().getPermission(key);
        return (perm != null ? perm.getDefault() : Permission.DEFAULT_PERMISSION).getValue(isOp());
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        PermissionAttachment attachment = addAttachment(plugin);
        attachment.setPermission(name, value);
        return attachment;
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalArgumentException("Plugin " + plugin.getDescription().getFullName() + " is disabled");
        }
        PermissionAttachment attachment = new PermissionAttachment();
        attachments.add(attachment);
        return attachment;
    }
}
