// Stand-in for the Bukkit API class org.bukkit.plugin.java.JavaPluginLoader (the host server is not available
// here): creates a plug-in's main class and switches it on and off for the server.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    private JavaPluginLoader() {
    }

    /** Instantiates the description's main class through the loader and initialises it. */
    public static JavaPlugin create(Server server, ClassLoader loader, PluginDescriptionFile description,
            File dataFolder, File file, URL resourceRoot) throws ReflectiveOperationException {
        Class<?> main = Class.forName(description.getMain(), true, loader);
        JavaPlugin plugin = main.asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(server, description, dataFolder, file, resourceRoot);
        return plugin;
    }

    /** Initialises a plug-in object that the server made itself. */
    public static <T extends JavaPlugin> T init(T plugin, Server server, PluginDescriptionFile description,
            File dataFolder) {
        plugin.init(server, description, dataFolder, null, null);
        return plugin;
    }

    /** Calls onEnable/onDisable; an exception from them is thrown on. */
    public static void setEnabled(JavaPlugin plugin, boolean enabled) {
        // Bukkit's loader logs such exceptions and fires enable and disable events; this fires
        // none.
        plugin.setEnabled(enabled);
    }
}
