// Stand-in for the Bukkit API interface org.bukkit.command.CommandSender (the host server is not available here).
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
    void sendMessage(String message);

    String getName();
}
