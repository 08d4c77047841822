package itemsadder.recipes;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

import java.io.File;
import java.io.IOException;

/** One YAML file of the plug-in, read when the wrapper is made. */
public class ItemRegistry {
    private final File file;
    private final YamlConfiguration yaml;

    /**
     * @param inDataFolder   the path is relative to the plug-in's data folder
     * @param saveDefault    the copy bundled in the jar is saved there first if the file is missing
     * @param createIfAbsent an empty file is made if it is still missing
     */
    public ItemRegistry(Plugin plugin, boolean inDataFolder, String path, boolean saveDefault, boolean createIfAbsent) {
        file = inDataFolder ? new File(plugin.getDataFolder(), path) : new File(path);
        // Only tried when the jar bundles a resource at this path; with replace false an existing
        // file is never overwritten.
        if (!file.exists() && saveDefault && plugin.getResource(path) != null)
            plugin.saveResource(path, false);
        // Checked again because saving the bundled copy may already have made the file.
        if (!file.exists() && createIfAbsent) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                // The failure is only logged; loading below then yields an empty configuration.
                DebugLogger.error("Cannot create " + file.getPath(), e);
            }
        }
        // Read once here; later edits to the file are not seen, and nothing here writes back.
        yaml = YamlConfiguration.loadConfiguration(file);
    }

    public String getString(String path) {
        return yaml.getString(path);
    }

    public boolean hasKey(String path) {
        return yaml.contains(path);
    }

    /**
     * def is returned when the path is absent.
     */
    public int getInt(String path, int def) {
        return yaml.getInt(path, def);
    }

    /**
     * Null when there is no section at the path.
     */
    public ConfigurationSection getSection(String path) {
        return yaml.getConfigurationSection(path);
    }

    public String getFilePath() {
        return file.getPath();
    }
}
