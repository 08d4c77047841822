package dev.lone.itemsadder;

import itemsadder.recipes.ConfigFlags;
import itemsadder.recipes.GetItemCommand;
import itemsadder.recipes.GiveItemCommand;
import itemsadder.recipes.HitboxCommand;
import itemsadder.recipes.ItemRegistry;
import itemsadder.recipes.ItemsManager;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The plug-in's start: loads config.yml and the messages file, sets the flags of the other plug-ins
 * present, then creates the item loader and the commands.
 */
public class Main extends JavaPlugin
{
    private static Main instance;

    public static FileConfiguration config;
    public static ItemRegistry messages;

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
        return instance.getCommand(name);
    }

    /**
     * Text of a resource bundled in the plug-in jar.
     */
    public static String readResource(String path) throws IOException
    {
        try (InputStream in = instance.getResource(path))
        {
            if (in == null)
                throw new FileNotFoundException("No resource " + path);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public void onEnable()
    {
        instance = this;

        saveDefaultConfig();
        config = getConfig();
        messages = new ItemRegistry(this, true, "messages.yml", true, true);
        ConfigFlags.load(config);

        citizensEnabled = Bukkit.getPluginManager().isPluginEnabled("Citizens");
        mythicMobsEnabled = Bukkit.getPluginManager().isPluginEnabled("MythicMobs");
        mmoItemsEnabled = Bukkit.getPluginManager().isPluginEnabled("MMOItems");
        craftEnhanceEnabled = Bukkit.getPluginManager().isPluginEnabled("CraftEnhance");
        customCraftingEnabled = Bukkit.getPluginManager().isPluginEnabled("CustomCrafting");

        ItemsManager.getInstance().load(this);

        new GetItemCommand();
        new GiveItemCommand();
        new HitboxCommand();
    }
}
