// Stand-in for the Bukkit API class org.bukkit.command.CommandException (the host server is not available here).
package org.bukkit.command;

public class CommandException extends RuntimeException {
    public CommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
