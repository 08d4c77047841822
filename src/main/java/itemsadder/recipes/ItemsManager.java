package itemsadder.recipes;

import dev.lone.itemsadder.Core.OtherPlugins.mmoitems.MmoItemsHook;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the content pack: every YAML file under contents/&lt;namespace&gt;/configs/ of the data folder,
 * whose "items" section lists the items by id with their material and display name. An item with a
 * block.material places that block; one with furniture: true is furniture; one with "mmoitem" (type and id)
 * is that MMOItems item. Once all items are known, each item's events are read.
 */
public class ItemsManager {
    /**
     * Created on first getInstance; load clears and refills the same instance.
     */
    private static ItemsManager instance;

    /**
     * The data folder's path with a trailing separator; getContentFolders needs load to have set
     * it.
     */
    public static String basePath;

    /**
     * By namespaced id in load order; getItem's fallback scan returns the first match in this
     * order.
     */
    final Map<String, CustomItem> items = new LinkedHashMap<>();
    private final BlockIdentifier blockIdentifier = new BlockIdentifier();
    private final Map<String, FurnitureDefinition> furniture = new HashMap<>();
    /** The custom blocks placed in the worlds, by block. */
    final Map<Block, CustomBlock> placedBlocks = new HashMap<>();
    /** Set by Main before the items load, so that the stat actions are read. */
    public PlayerStatsStore playerStatsHook;
    public ItemUseListener usageListeners;
    public ItemUseListener equipmentListeners;
    public final HudManager hudManager = new HudManager();
    public final ImageGui imageGui = new ImageGui();
    /** Set by Main before the items load; the loader registers the recipes of the content pack with them. */
    public RecipeManager recipes;
    public CookingRecipeManager cookingRecipes;
    /**
     * Replaced by a new registry when the recipes are unloaded.
     */
    public RecipeRegistry recipeRegistry = new RecipeRegistry();

    public static ItemsManager getInstance() {
        if (instance == null)
            instance = new ItemsManager();
        return instance;
    }

    public void load(Plugin plugin) {
        basePath = plugin.getDataFolder().getPath() + File.separator;
        // The demo pack is copied only when there is no contents folder at all, and never over
        // existing files.
        if (!new File(plugin.getDataFolder(), "contents").exists()) {
            plugin.saveResource("contents/demo/configs/items.yml", false);
            plugin.saveResource("contents/demo/configs/entities.yml", false);
            plugin.saveResource("contents/demo/models/entity/ghost.yml", false);
            plugin.saveResource("contents/demo/models/entity/wave/wave.player_advanced_animations", false);
            plugin.saveResource("contents/demo/configs/huds.yml", false);
            plugin.saveResource("contents/demo/configs/recipes.yml", false);
        }
        ApiKeyLoader.load();

        // A reload starts empty, so custom blocks placed before it are no longer recognized.
        items.clear();
        hudManager.huds.clear();
        imageGui.images.clear();
        furniture.clear();
        placedBlocks.clear();
        // Keeps each file's namespace so that recipes are read after every file's items, since a
        // recipe may name an item of a later file.
        Map<ItemRegistry, String> files = new LinkedHashMap<>();
        // Each section's time is logged at the end when config.yml's debug.timings is on.
        Profiler profiler = new Profiler();
        profiler.startSection("items");
        for (File namespace : getContentFolders()) {
            // listFiles gives null for a missing or unreadable folder; that namespace is skipped.
            File[] configs = new File(namespace, "configs").listFiles((dir, name) -> name.endsWith(".yml"));
            if (configs == null)
                continue;
            for (File config : configs) {
                ItemRegistry file = new ItemRegistry(plugin, false, config.getPath(), false, false);
                files.put(file, namespace.getName());
                loadItems(file, namespace.getName());
                hudManager.load(file, namespace.getName());
                imageGui.load(file, namespace.getName());
            }
        }
        profiler.startSection("item events");
        for (CustomItem item : items.values())
            item.eventHandler.loadFromConfig(this);
        profiler.startSection("recipes");
        files.forEach(this::loadRecipes);
        profiler.endCurrentSection();
        profiler.printTimings();
        DebugLogger.log("Loaded " + items.size() + " items");
    }

    /**
     * The recipes of a file: "recipes.crafting_table.<name>" with a pattern of rows (shapeless without), its
     * ingredients by symbol, result.item and result.amount; per symbol decrement_durability, decrement_usages (the
     * ingredient's costs) and replacements (what it leaves in the grid); commands run on craft. "recipes.cooking.<name>"
     * with machine (FURNACE, BLAST_FURNACE or SMOKER), ingredient, result, cook_time (ticks) and exp. An item is a
     * custom item's id or a material.
     */
    private void loadRecipes(ItemRegistry file, String namespace) {
        ConfigurationSection crafting = file.getSection("recipes.crafting_table");
        for (String name : crafting == null ? Set.<String>of() : crafting.getKeys(false)) {
            ConfigurationSection recipe = crafting.getConfigurationSection(name);
            // result.amount defaults to 1.
            ItemStack result = recipeItem(recipe.getString("result.item"), recipe.getInt("result.amount", 1));
            ConfigurationSection symbols = recipe.getConfigurationSection("ingredients");
            // A broken recipe is logged and skipped; the others still load.
            if (result == null || symbols == null) {
                DebugLogger.error("Recipe " + namespace + ":" + name + " in " + file.getFilePath() + " lacks its result or ingredients");
                continue;
            }
            List<ShapedIngredient> ingredients = new ArrayList<>();
            // Keyed by the ingredient stack: two symbols naming the same item share one entry, the
            // later symbol's value winning.
            HashMap<ItemStack, Object> replacements = new HashMap<>();
            HashMap<ItemStack, Integer> durability = new HashMap<>(), usages = new HashMap<>();
            for (String symbol : symbols.getKeys(false)) {
                ItemStack item = recipeItem(symbols.getString(symbol), 1);
                // An unknown ingredient is logged and left out, and the recipe still registers
                // without it.
                if (item == null) {
                    DebugLogger.error("Unknown ingredient " + symbols.getString(symbol) + " of recipe " + namespace + ":" + name);
                    continue;
                }
                CustomItem custom = getCustomItem(item);
                // Only the symbol's first character counts; a custom item matches by its id,
                // anything else by material alone.
                ingredients.add(new ShapedIngredient(symbol.charAt(0), custom != null ? new CustomItemResultSource(custom) : new MaterialResultSource(item.getType())));
                if (recipe.contains("replacements." + symbol))
                    replacements.put(item, recipeItem(recipe.getString("replacements." + symbol), 1));
                if (recipe.contains("decrement_durability." + symbol))
                    durability.put(item, recipe.getInt("decrement_durability." + symbol));
                if (recipe.contains("decrement_usages." + symbol))
                    usages.put(item, recipe.getInt("decrement_usages." + symbol));
            }
            List<String> commands = recipe.getStringList("commands");
            // No commands means no options.
            RecipeOptions options = commands.isEmpty() ? null : new RecipeOptions(commands);
            List<String> pattern = recipe.getStringList("pattern");
            // Without a pattern the recipe is shapeless.
            recipes.register(pattern.isEmpty()
                    ? new CustomCraftingRecipe(file, namespace, name, replacements, durability, usages, options, result, ingredients)
                    : new CustomCraftingRecipe(file, namespace, name, replacements, durability, usages, options, result, pattern.toArray(new String[0]), ingredients), namespace, name);
        }
        ConfigurationSection cooking = file.getSection("recipes.cooking");
        for (String name : cooking == null ? Set.<String>of() : cooking.getKeys(false)) {
            ConfigurationSection recipe = cooking.getConfigurationSection(name);
            ItemStack result = recipeItem(recipe.getString("result.item"), recipe.getInt("result.amount", 1));
            ItemStack input = recipeItem(recipe.getString("ingredient"), 1);
            // machine defaults to FURNACE; a name that does not match gives null and skips the
            // recipe.
            Material machine = Material.matchMaterial(recipe.getString("machine", "FURNACE"));
            if (result == null || input == null || machine == null) {
                DebugLogger.error("Cooking recipe " + namespace + ":" + name + " in " + file.getFilePath() + " has an unknown item or machine");
                continue;
            }
            CustomCookingRecipe cookingRecipe = new CustomCookingRecipe(file, namespace, name, result,
                    new RecipeIngredient(CustomStack.isCustomItem(input) ? input : input.getType()), (float) recipe.getDouble("exp"), recipe.getInt("cook_time", 200));
            cookingRecipe.setFurnaceType(machine);
            cookingRecipes.register(cookingRecipe, namespace, name);
        }
    }

    /** A stack of the custom item or material; null if neither. */
    private ItemStack recipeItem(String id, int amount) {
        // A custom item wins over a material of the same name; a null id gives null.
        CustomItem custom = id == null ? null : getItem(id);
        Material material = custom != null || id == null ? null : LegacyNameParser.parseMaterial(id);
        ItemStack item = custom != null ? custom.getItemStack() : material != null ? new ItemStack(material) : null;
        if (item != null)
            item.setAmount(amount);
        return item;
    }

    /** Takes the recipes out of the server (on disable). */
    public void unloadRecipes() {
        // The managers unregister first, then the registry's recipes leave the server by key, and
        // a new registry lets a later load start empty.
        recipes.unregister();
        cookingRecipes.unregister();
        for (CustomRecipeBase recipe : recipeRegistry.getRecipes())
            Bukkit.removeRecipe(recipe.getKey());
        ShapedRecipeUtil.handler().removeFakeRecipes();
        ShapedRecipeUtil.unregister();
        recipeRegistry = new RecipeRegistry();
    }

    private void loadItems(ItemRegistry file, String namespace) {
        ConfigurationSection section = file.getSection("items");
        if (section == null)
            return;
        for (String id : section.getKeys(false)) {
            // An item whose material does not parse is logged and skipped.
            Material material = LegacyNameParser.parseMaterial(section.getString(id + ".material", ""));
            if (material == null) {
                DebugLogger.error("Unknown material of item " + namespace + ":" + id + " in " + file.getFilePath());
                continue;
            }
            String name = section.getString(id + ".display_name", id);
            // Only an item whose block.material parses becomes a CustomBlock.
            Material block = LegacyNameParser.parseMaterial(section.getString(id + ".block.material", ""));
            CustomItem item = block == null ? new CustomItem(namespace, id, material, name, file)
                    : new CustomBlock(namespace, id, material, name, file, block);
            MmoItemsHook.injectMmoItem(item, section.getString(id + ".mmoitem.type"), section.getString(id + ".mmoitem.id"), false);
            // Numbered after the server's materials in load order: with 1,000 materials the third
            // item gets 1,002.
            item.numericId = Material.values().length + items.size();
            item.dyeable = section.getBoolean(id + ".dyeable");
            item.removeOnUse = section.getBoolean(id + ".remove_on_use");
            // A later item with the same namespaced id replaces the earlier one and keeps the
            // earlier position in order.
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
        // Otherwise the first item in load order whose id follows a colon; an id shared across
        // namespaces resolves to the earliest loaded.
        for (CustomItem candidate : items.values())
            if (candidate.getNamespacedID().endsWith(":" + name))
                return candidate;
        return null;
    }

    /**
     * The namespace folders of the content pack.
     */
    public static List<File> getContentFolders() {
        // No contents folder gives an empty list.
        File[] namespaces = new File(basePath, "contents").listFiles(File::isDirectory);
        return namespaces == null ? List.of() : List.of(namespaces);
    }

    /**
     * null unless the stack is an item of the content pack.
     */
    public CustomStack getCustomStack(ItemStack item) {
        return getCustomItem(item);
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
        // A stack whose id is no longer loaded, after a reload, counts as plain.
        String id = CustomStack.getNamespacedId(item);
        return id == null ? null : items.get(id);
    }

    public CustomBlock getCustomBlock(String id) {
        return getItem(id) instanceof CustomBlock block ? block : null;
    }

    public BlockIdentifier getBlockIdentifier(Block block) {
        return blockIdentifier;
    }

    /** The custom block placed there; null if none (or since replaced by another block). */
    public CustomBlock getCustomBlock(Block block) {
        CustomBlock custom = placedBlocks.get(block);
        return custom != null && custom.isPlacedAt(block) ? custom : null;
    }

    /** An entry of a registry by type ("furniture") and item id. */
    public Object getRegistryEntry(String type, String id) {
        CustomItem item = getItem(id);
        // Any type but "furniture" gives null; the id resolves as in getItem.
        return type.equals("furniture") && item != null ? furniture.get(item.getNamespacedID()) : null;
    }
}
