package itemsadder.recipes;

import dev.lone.itemsadder.Core.OtherPlugins.mmoitems.MmoItemsHook;

import lonelibs.dev.lone.fastnbt.nms.nbt.NCompound;
import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the content pack: every YAML file under contents/&lt;namespace&gt;/configs/ of the data folder,
 * whose "items" section lists the items by id with their material, display name and, for an item that is an
 * MMOItems item, its "mmoitem" type and id.
 */
public class ItemsManager {
    private static ItemsManager instance;

    public static String basePath;

    private final Map<String, CustomStack> items = new LinkedHashMap<>();
    public final HudManager hudManager = new HudManager();
    public final ImageGui imageGui = new ImageGui();

    public static ItemsManager getInstance() {
        if (instance == null)
            instance = new ItemsManager();
        return instance;
    }

    public void load(Plugin plugin) {
        basePath = plugin.getDataFolder().getPath() + File.separator;
        if (!new File(plugin.getDataFolder(), "contents").exists()) {
            plugin.saveResource("contents/demo/configs/items.yml", false);
            plugin.saveResource("contents/demo/configs/huds.yml", false);
        }
        ApiKeyLoader.load();

        items.clear();
        hudManager.huds.clear();
        imageGui.images.clear();
        File[] namespaces = new File(plugin.getDataFolder(), "contents").listFiles(File::isDirectory);
        if (namespaces == null)
            return;
        for (File namespace : namespaces) {
            File[] configs = new File(namespace, "configs").listFiles((dir, name) -> name.endsWith(".yml"));
            if (configs == null)
                continue;
            for (File config : configs) {
                ItemRegistry file = new ItemRegistry(plugin, false, config.getPath(), false, false);
                loadItems(file, namespace.getName());
                hudManager.load(file, namespace.getName());
                imageGui.load(file, namespace.getName());
            }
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
            CustomStack item = new CustomStack(namespace, id, material, section.getString(id + ".display_name", id), new File(file.getFilePath()));
            MmoItemsHook.injectMmoItem(item, section.getString(id + ".mmoitem.type"), section.getString(id + ".mmoitem.id"), false);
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
     * null unless the stack is an item of the content pack.
     */
    public CustomStack getCustomStack(ItemStack item) {
        if (!CustomStack.isCustomItem(item))
            return null;
        NCompound tag = new NItem(item).getCompound("itemsadder");
        return items.get(tag.getString("namespace") + ":" + tag.getString("id"));
    }

    public boolean hasItem(String name) {
        return find(name) != null;
    }

    public ItemStack getItemStack(String name) {
        return find(name).getItemStack();
    }
}
