// Stand-in for the Bukkit API class org.bukkit.configuration.file.YamlConfiguration (the host server is not
// available here); YAML through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.NoSuchFileException;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        Map<String, Object> tree = toTree(this);
        return tree.isEmpty() ? "" : new Yaml(options).dump(tree);
    }

    private static Map<String, Object> toTree(ConfigurationSection section) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key);
            out.put(key, value instanceof ConfigurationSection s ? toTree(s) : value);
        }
        return out;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object input;
        try {
            input = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        if (input != null && !(input instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a Map.");
        }
        // The header comment of the text is dropped, where Bukkit keeps it in its options and
        // writes it back on save.
        map.clear();
        if (input != null) {
            ((Map<?, ?>) input).forEach((k, v) -> {
                if (v instanceof Map<?, ?> m) {
                    createSection(k.toString(), m);
                } else {
                    set(k.toString(), v);
                }
            });
        }
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException | NoSuchFileException ignored) {
            // an absent file is an empty configuration
        } catch (IOException | InvalidConfigurationException ex) {
            // This goes to standard output, where Bukkit logs it at SEVERE through the server
            // logger.
            System.out.println("[Server] SEVERE: Cannot load " + file + ": " + ex);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException ex) {
            System.out.println("[Server] SEVERE: Cannot load configuration from stream: " + ex);
        }
        return config;
    }
}
