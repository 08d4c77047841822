// Stand-in for the Bukkit API class org.bukkit.configuration.ConfigurationOptions (the host server is not
// available here); the path separator is always '.'.
package org.bukkit.configuration;

public class ConfigurationOptions {
    private boolean copyDefaults;

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public ConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }
}
