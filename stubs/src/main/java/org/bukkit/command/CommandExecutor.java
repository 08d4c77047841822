// Stand-in for the Bukkit API interface org.bukkit.command.CommandExecutor (the host server is not available here).
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
