// Stand-in for the Bukkit API class org.bukkit.configuration.InvalidConfigurationException (the host server is
// not available here).
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String msg) {
        super(msg);
    }

    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}
