// Stand-in for the Bukkit API interface org.bukkit.configuration.Configuration (the host server is not available here).
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {
    void addDefault(String path, Object value);

    void setDefaults(Configuration defaults);

    Configuration getDefaults();

    ConfigurationOptions options();
}
