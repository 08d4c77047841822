// Stand-in for the Bukkit API interface org.bukkit.Server (the host server is not available here).
package org.bukkit;

import org.bukkit.inventory.Recipe;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    String getVersion();

    String getBukkitVersion();

    Logger getLogger();

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ServicesManager getServicesManager();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    Player getPlayerExact(String name);

    World getWorld(String name);

    List<World> getWorlds();

    ConsoleCommandSender getConsoleSender();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    PluginCommand getPluginCommand(String name);

    boolean isPrimaryThread();

    Inventory createInventory(InventoryHolder owner, int size, String title);

    boolean addRecipe(Recipe recipe);

    boolean removeRecipe(NamespacedKey key);

    Recipe getRecipe(NamespacedKey key);
}
