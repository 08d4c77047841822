/*
 * Bukkit plug-in entry point. onLoad registers the WorldGuard flags when WorldGuard is present.
 * onEnable publishes the instance, reads config.yml, messages.yml and the config flags, and
 * records which companion plug-ins are enabled. It then builds the item manager's stats store,
 * recipe managers, listeners, HUD and packet handling, commands and hooks, and fires
 * ItemsAdderLoadDataEvent last. onDisable undoes the hooks by the same enabled flags, shuts down
 * custom entities and unloads the recipes.
 */
package dev.lone.itemsadder;

import dev.lone.itemsadder.Core.OtherPlugins.AdvancedSlimePaperWrapper;
import dev.lone.itemsadder.Core.OtherPlugins.Citizens.CitizensHook;
import dev.lone.itemsadder.Core.OtherPlugins.Glow;
import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.MythicMobsHook;
import dev.lone.itemsadder.Core.OtherPlugins.Vault.GenericVaultManager;
import dev.lone.itemsadder.Core.OtherPlugins.rwg.RwgCompat;
import dev.lone.itemsadder.api.Events.ItemsAdderLoadDataEvent;

import itemsadder.recipes.ConfigFlags;
import itemsadder.recipes.CookingRecipeManager;
import itemsadder.recipes.CustomEntityManager;
import itemsadder.recipes.DebugLogger;
import itemsadder.recipes.EntityCommand;
import itemsadder.recipes.GetItemCommand;
import itemsadder.recipes.GiveItemCommand;
import itemsadder.recipes.HitboxCommand;
import itemsadder.recipes.HudCommand;
import itemsadder.recipes.ImageCommand;
import itemsadder.recipes.ItemRegistry;
import itemsadder.recipes.ItemUseListener;
import itemsadder.recipes.ItemsManager;
import itemsadder.recipes.NbtStatsStore;
import itemsadder.recipes.PacketRegistry;
import itemsadder.recipes.PersistentStatsStore;
import itemsadder.recipes.PlayerActivityTracker;
import itemsadder.recipes.RecipeManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * The plug-in's start: loads config.yml and the messages file, sets the flags of the other plug-ins
 * present, then creates the stats store, the item loader with the recipe managers, the item triggers, the activity tracker, the commands
 * and the hooks into the other plug-ins.
 */
public class Main extends JavaPlugin
{
    /**
     * Set at the start of onEnable; before then getInstance returns null and the other static
     * helpers fail.
     */
    private static Main instance;

    public static FileConfiguration config;
    public static ItemRegistry messages;

    /**
     * Filled once in onEnable; onDisable reads the same values, so it unregisters exactly the
     * hooks that were registered.
     */
    public static boolean citizensEnabled;
    public static boolean mythicMobsEnabled;
    public static boolean mmoItemsEnabled;
    public static boolean craftEnhanceEnabled;
    public static boolean customCraftingEnabled;

    public static Main getInstance()
    {
        return instance;
    }

    public static PluginCommand getPluginCommand(String name)
    {
        // Bukkit returns null when plugin.yml declares no command of that name.
        return instance.getCommand(name);
    }

    /**
     * Text of a resource bundled in the plug-in jar.
     */
    public static String readResource(String path) throws IOException
    {
        // try-with-resources closes the stream; a missing resource comes back null and is turned
        // into FileNotFoundException, so callers only handle IOException.
        try (InputStream in = instance.getResource(path))
        {
            if (in == null)
                throw new FileNotFoundException("No resource " + path);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public void onLoad()
    {
        if (Bukkit.getPluginManager().getPlugin("WorldGuard") != null)
            WGUtils.registerFlags();
    }

    @Override
    public void onEnable()
    {
        // Set first, so everything built below can reach the plug-in through getInstance.
        instance = this;

        // Writes the bundled config.yml only when the data folder has none yet; getConfig then
        // reads the file on disk.
        saveDefaultConfig();
        config = getConfig();
        messages = new ItemRegistry(this, true, "messages.yml", true, true);
        // Loaded before any manager is built, because the stats storage choice and the
        // custom-entities switch below read these flags.
        ConfigFlags.load(config);

        citizensEnabled = Bukkit.getPluginManager().isPluginEnabled("Citizens");
        mythicMobsEnabled = Bukkit.getPluginManager().isPluginEnabled("MythicMobs");
        mmoItemsEnabled = Bukkit.getPluginManager().isPluginEnabled("MMOItems");
        craftEnhanceEnabled = Bukkit.getPluginManager().isPluginEnabled("CraftEnhance");
        customCraftingEnabled = Bukkit.getPluginManager().isPluginEnabled("CustomCrafting");

        GenericVaultManager.init((Consumer<String>) DebugLogger::error);
        AdvancedSlimePaperWrapper.init();
        // The glow is shown to the players within the server's tracking range of players (48 blocks).
        Glow.init(Bukkit.getPluginManager().isPluginEnabled("GlowAPI"), location -> ((Location) location).getWorld().getPlayers().stream()
                .filter(player -> player.getLocation().distanceSquared((Location) location) <= 48 * 48).toList());

        ItemsManager items = ItemsManager.getInstance();
        // Any storage value other than "persistent", including the default "nbt", selects
        // NbtStatsStore.
        items.playerStatsHook = ConfigFlags.playerStatsStorage.equals("persistent")
                ? new PersistentStatsStore(this, items) : new NbtStatsStore(this, items);
        items.recipes = new RecipeManager(this, items);
        items.cookingRecipes = new CookingRecipeManager(this, items);
        // The stats store and both recipe managers are already set on items when load runs.
        items.load(this);
        RwgCompat.inst().enable();
        // A single ItemUseListener instance serves as both the usage and the equipment listener.
        items.usageListeners = items.equipmentListeners = new ItemUseListener(this);
        PlayerActivityTracker.register(this);
        items.hudManager.start(this);
        PacketRegistry.register(items.imageGui, this);

        new GetItemCommand();
        new GiveItemCommand();
        new HitboxCommand();
        new HudCommand();
        new ImageCommand();

        if (citizensEnabled)
            CitizensHook.register();
        if (mythicMobsEnabled)
            MythicMobsHook.inst().register(this);
        // Custom entities are enabled and loaded only when the custom-entities setting is on,
        // which defaults to true.
        if (ConfigFlags.customEntities)
        {
            CustomEntityManager.enable();
            CustomEntityManager.getInstance().load();
        }
        new EntityCommand();
        // Fired after items, commands, hooks and entities are set up, so listeners see the loaded
        // state.
        PacketRegistry.callEvent(new ItemsAdderLoadDataEvent());
    }

    @Override
    public void onDisable()
    {
        if (citizensEnabled)
            CitizensHook.unregister();
        if (mythicMobsEnabled)
            MythicMobsHook.inst().unregister();
        if (CustomEntityManager.isInstantiated())
            CustomEntityManager.getInstance().shutdown();
        ItemsManager.getInstance().unloadRecipes();
    }
}
