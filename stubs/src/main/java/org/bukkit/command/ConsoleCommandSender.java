// Stand-in for the Bukkit API interface org.bukkit.command.ConsoleCommandSender (the host server is not available
// here).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
