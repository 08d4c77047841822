// Stand-in for the Bukkit API class org.bukkit.plugin.IllegalPluginAccessException (the host server is not
// available here).
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {
    public IllegalPluginAccessException(String message) {
        super(message);
    }
}
