// Stand-in for the Bukkit API class org.bukkit.plugin.InvalidDescriptionException (the host server is not available
// here).
package org.bukkit.plugin;

public class InvalidDescriptionException extends Exception {
    public InvalidDescriptionException(String message) {
        super(message);
    }

    public InvalidDescriptionException(Throwable cause, String message) {
        super(message, cause);
    }
}
