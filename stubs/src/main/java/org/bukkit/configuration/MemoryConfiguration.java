// Stand-in for the Bukkit API class org.bukkit.configuration.MemoryConfiguration (the host server is not
// available here).
package org.bukkit.configuration;

public class MemoryConfiguration extends MemorySection implements Configuration {
    protected Configuration defaults;
    private final ConfigurationOptions options = new ConfigurationOptions();

    @Override
    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new MemoryConfiguration();
        }
        defaults.set(path, value);
    }

    @Override
    public void setDefaults(Configuration defaults) {
        // Null is accepted here, while Bukkit throws IllegalArgumentException for null defaults.
        this.defaults = defaults;
    }

    @Override
    public Configuration getDefaults() {
        return defaults;
    }

    @Override
    public ConfigurationSection getParent() {
        return null;
    }

    @Override
    public ConfigurationOptions options() {
        return options;
    }
}
