package itemsadder.recipes;

import dev.lone.itemsadder.Core.OtherPlugins.mmoitems.MmoItemsHook;

import lonelibs.dev.lone.fastnbt.nms.nbt.NCompound;
import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the content pack: every YAML file under contents/&lt;namespace&gt;/configs/ of the data folder,
 * whose "items" section lists the items by id with their material and display name. An item with a
 * block.material places that block; one with furniture: true is furniture; one with "mmoitem" (type and id)
 * is that MMOItems item. Once all items are known, each item's events are read.
 */
public class ItemsManager {
    private static ItemsManager instance;

    public static String basePath;

    private final Map<String, CustomItem> items = new LinkedHashMap<>();
    private final Map<String, FurnitureDefinition> furniture = new HashMap<>();
    /** The custom blocks placed in the worlds, by block. */
    final Map<Block, CustomBlock> placedBlocks = new HashMap<>();
    /** Set by Main before the items load, so that the stat actions are read. */
    public PlayerStatsStore playerStatsHook;
    public ItemUseListener usageListeners;
    public ItemUseListener equipmentListeners;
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
        furniture.clear();
        placedBlocks.clear();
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
        for (CustomItem item : items.values())
            item.eventHandler.loadFromConfig(this);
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
            String name = section.getString(id + ".display_name", id);
            Material block = LegacyNameParser.parseMaterial(section.getString(id + ".block.material", ""));
            CustomItem item = block == null ? new CustomItem(namespace, id, material, name, file)
                    : new CustomBlock(namespace, id, material, name, file, block);
            MmoItemsHook.injectMmoItem(item, section.getString(id + ".mmoitem.type"), section.getString(id + ".mmoitem.id"), false);
            items.put(item.getNamespacedID(), item);
            if (section.getBoolean(id + ".furniture"))
                furniture.put(item.getNamespacedID(), new FurnitureDefinition(item));
        }
    }

    /** The id may be given with or without its namespace; null if unknown. */
    public CustomItem getItem(String name) {
        CustomItem item = items.get(name);
        if (item != null)
            return item;
        for (CustomItem candidate : items.values())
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
        return getItem(name) != null;
    }

    /** A new stack of the item; null if unknown. */
    public ItemStack getItemStack(String name) {
        CustomItem item = getItem(name);
        return item == null ? null : item.getItemStack();
    }

    /** The custom item of a stack; null for a plain stack. */
    public CustomItem getCustomItem(ItemStack item) {
        String id = CustomStack.getNamespacedId(item);
        return id == null ? null : items.get(id);
    }

    public CustomBlock getCustomBlock(String id) {
        return getItem(id) instanceof CustomBlock block ? block : null;
    }

    /** The custom block placed there; null if none (or since replaced by another block). */
    public CustomBlock getCustomBlock(Block block) {
        CustomBlock custom = placedBlocks.get(block);
        return custom != null && custom.isPlacedAt(block) ? custom : null;
    }

    /** An entry of a registry by type ("furniture") and item id. */
    public Object getRegistryEntry(String type, String id) {
        CustomItem item = getItem(id);
        return type.equals("furniture") && item != null ? furniture.get(item.getNamespacedID()) : null;
    }
}
