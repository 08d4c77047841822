package itemsadder.recipes;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the content pack: every YAML file under contents/&lt;namespace&gt;/configs/ of the data folder,
 * whose "items" section lists the items by id with their material and display name.
 */
public class ItemsManager {
    private static ItemsManager instance;

    public static String basePath;

    private final Map<String, CustomStack> items = new LinkedHashMap<>();

    public static ItemsManager getInstance() {
        if (instance == null)
            instance = new ItemsManager();
        return instance;
    }

    public void load(Plugin plugin) {
        basePath = plugin.getDataFolder().getPath() + File.separator;
        if (!new File(plugin.getDataFolder(), "contents").exists()) {
            plugin.saveResource("contents/demo/configs/items.yml", false);
            plugin.saveResource("contents/demo/configs/entities.yml", false);
            plugin.saveResource("contents/demo/models/entity/ghost.yml", false);
            plugin.saveResource("contents/demo/models/entity/wave/wave.player_advanced_animations", false);
        }
        ApiKeyLoader.load();

        items.clear();
        File[] namespaces = new File(plugin.getDataFolder(), "contents").listFiles(File::isDirectory);
        if (namespaces == null)
            return;
        for (File namespace : namespaces) {
            File[] configs = new File(namespace, "configs").listFiles((dir, name) -> name.endsWith(".yml"));
            if (configs == null)
                continue;
            for (File config : configs)
                loadItems(new ItemRegistry(plugin, false, config.getPath(), false, false), namespace.getName());
        }
        DebugLogger.log("Loaded " + items.size() + " items");
    }

    private void loadItems(ItemRegistry file, String namespace) {
        ConfigurationSection section = file.getSection("items");
        if (section == null)
            return;
        for (String id : section.getKeys(false)) {
            Material material = LegacyNameParser.parseMaterial(section.getString(id + ".material", ""));
            if (material == null) {
                DebugLogger.error("Unknown material of item " + namespace + ":" + id + " in " + file.getFilePath());
                continue;
            }
            CustomStack item = new CustomStack(namespace, id, material, section.getString(id + ".display_name", id));
            items.put(item.getNamespacedID(), item);
        }
    }

    /**
     * The id may be given with or without its namespace.
     */
    private CustomStack find(String name) {
        CustomStack item = items.get(name);
        if (item != null)
            return item;
        for (CustomStack candidate : items.values())
            if (candidate.getNamespacedID().endsWith(":" + name))
                return candidate;
        return null;
    }

    /**
     * The namespace folders of the content pack.
     */
    public static List<File> getContentFolders() {
        File[] namespaces = new File(basePath, "contents").listFiles(File::isDirectory);
        return namespaces == null ? List.of() : List.of(namespaces);
    }

    public boolean hasItem(String name) {
        return find(name) != null;
    }

    public ItemStack getItemStack(String name) {
        return find(name).getItemStack();
    }
}
