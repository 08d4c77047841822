// Stand-in for Citizens' net.citizensnpcs.api.util.Storage (YamlStorage; Citizens is not served by any registry):
// a YAML file read into memory and written back.
package net.citizensnpcs.api.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import org.bukkit.configuration.file.YamlConfiguration;

public class Storage {
    private final File file;
    private YamlConfiguration root = new YamlConfiguration();

    public Storage(File file) {
        this.file = file;
    }

    public void load() {
        root = YamlConfiguration.loadConfiguration(file);
    }

    public void save() {
        try {
            root.save(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public DataKey getKey(String root) {
        return new DataKey(this.root, root);
    }
}
