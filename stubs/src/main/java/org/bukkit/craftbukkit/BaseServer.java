// Stand-in for CraftBukkit's org.bukkit.craftbukkit.CraftServer, shared by the version packages (the host server
// is not available here). Besides the Bukkit Server API it is the harness tests drive: start, loadPlugin,
// enablePlugins, addPlayer, runLine, tick, shutdown.
package org.bukkit.craftbukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.minecraft.core.NonNullList;
import net.minecraft.network.protocol.game.PacketPlayOutRecipeUpdate;
import net.minecraft.network.protocol.game.PacketPlayOutRecipes;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.item.crafting.IRecipe;
import net.minecraft.world.item.crafting.RecipeArmorDye;
import net.minecraft.world.item.crafting.RecipeCooking;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeItemStack;
import net.minecraft.world.item.crafting.RecipeRepair;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.item.crafting.ShapedRecipes;
import net.minecraft.world.item.crafting.ShapelessRecipes;
import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ComplexRecipe;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.plugin.Plugin;

public abstract class BaseServer implements Server {
    private static BaseServer running;
    private static String protocolLibPackage;

    private final String minecraftVersion;
    private final File workDir;
    private final Logger logger = new ConsoleLogger("Server");
    private final CraftPluginManager pluginManager = new CraftPluginManager(this);
    private final CraftScheduler scheduler = new CraftScheduler(this);
    private final CraftServicesManager servicesManager = new CraftServicesManager();
    private final CraftConsoleCommandSender console = new CraftConsoleCommandSender();
    private final List<World> worlds = new CopyOnWriteArrayList<>();
    private final List<BasePlayer> players = new CopyOnWriteArrayList<>();
    private final Map<UUID, BasePlayer> lastSessions = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, Command> commands = new LinkedHashMap<>();
    private final AtomicInteger entityIds = new AtomicInteger();
    private final Thread primaryThread = Thread.currentThread();
    private final MinecraftServer handle = new MinecraftServer();
    private long currentTick;
    private volatile boolean stopped;

    protected BaseServer(String minecraftVersion, File workDir) {
        this.minecraftVersion = minecraftVersion;
        this.workDir = workDir;
        builtin("stop", (sender, args) -> {
            sender.sendMessage("Stopping the server");
            shutdown();
        });
        builtin("op", (sender, args) -> sender.sendMessage(ops.add(args[0].toLowerCase(Locale.ROOT))
                ? "Made " + args[0] + " a server operator" : "Nothing changed. The player already is an operator"));
        builtin("deop", (sender, args) -> sender.sendMessage(ops.remove(args[0].toLowerCase(Locale.ROOT))
                ? "Made " + args[0] + " no longer a server operator"
                : "Nothing changed. The player is not an operator"));
    }

    protected abstract BaseWorld newWorld(String name);

    protected abstract BasePlayer newPlayer(String name, Location location);

    /** A crafting grid of this version's class: the player's own (CRAFTING) or a crafting table's (WORKBENCH). */
    public abstract BaseInventoryCrafting newCrafting(InventoryHolder holder, InventoryType type);

    protected abstract BaseFurnace newFurnace(Block block);

    protected abstract ShapedRecipe newShapedRecipe(NamespacedKey key, ItemStack result);

    /**
     * Starts a server of the given Minecraft version ("1.20.6", "1.21" or "1.21.1") in workDir, with world "world".
     * A server still running in this JVM is shut down first. ProtocolLib fixes the CraftBukkit package per JVM,
     * so all servers of one JVM must share it.
     */
    public static synchronized BaseServer start(String version, File workDir) {
        String pkg = switch (version) {
            case "1.20.6" -> "v1_20_R4";
            case "1.21", "1.21.1" -> "v1_21_R1";
            default -> throw new IllegalArgumentException("Unsupported Minecraft version " + version);
        };
        if (protocolLibPackage != null && !protocolLibPackage.equals(pkg)) {
            throw new IllegalStateException("This JVM already ran a " + protocolLibPackage
                    + " server and ProtocolLib keeps that package; start " + version + " in its own JVM");
        }
        protocolLibPackage = pkg;
        if (running != null) {
            running.shutdown();
        }
        BaseServer server = pkg.equals("v1_20_R4") ? new org.bukkit.craftbukkit.v1_20_R4.CraftServer(version, workDir)
                : new org.bukkit.craftbukkit.v1_21_R1.CraftServer(version, workDir);
        Bukkit.setServer(server);
        ProtocolInstaller.install(server);
        server.worlds.add(server.newWorld("world"));
        // A few vanilla recipes: the book, the repair of two damaged items, the dye of leather armour, cooked beef.
        server.addRecipe(new ShapelessRecipe(NamespacedKey.minecraft("book"), new ItemStack(Material.BOOK))
                .addIngredient(Material.PAPER).addIngredient(Material.PAPER).addIngredient(Material.PAPER).addIngredient(Material.LEATHER));
        server.handle.aJ().addRecipe(new RecipeHolder<>(new MinecraftKey("minecraft", "repair_item"), new RecipeRepair()));
        server.handle.aJ().addRecipe(new RecipeHolder<>(new MinecraftKey("minecraft", "armor_dye"), new RecipeArmorDye()));
        server.addRecipe(new FurnaceRecipe(NamespacedKey.minecraft("cooked_beef"), new ItemStack(Material.COOKED_BEEF),
                new RecipeChoice.MaterialChoice(Material.BEEF), 0.35f, 200));
        running = server;
        return server;
    }

    // ---- harness ----

    /** Loads (and calls onLoad of) the plug-in whose plugin.yml and classes the loader sees. */
    public Plugin loadPlugin(ClassLoader loader) {
        return pluginManager.load(loader);
    }

    /** Loads the plug-in jars of plugins/ in the working folder. */
    public List<Plugin> loadPlugins() {
        return pluginManager.loadJars(new File(workDir, "plugins"));
    }

    public void enablePlugins() {
        pluginManager.enablePlugins();
    }

    /** Creates another world of this server. */
    public World addWorld(String name) {
        BaseWorld world = newWorld(name);
        worlds.add(world);
        pluginManager.callEvent(new WorldLoadEvent(world));
        return world;
    }

    /** Unloads a world unless a listener cancels it; its entities go with it. */
    public boolean unloadWorld(World world) {
        // No check is made on which world this is or who is in it; CraftBukkit refuses, returning
        // false, to unload the main world or a world that still has players.
        WorldUnloadEvent event = new WorldUnloadEvent(world);
        pluginManager.callEvent(event);
        if (event.isCancelled())
            return false;
        worlds.remove(world);
        return true;
    }

    /** A player of this version's CraftPlayer class joins, at the first world's spawn. */
    public BasePlayer addPlayer(String name) {
        if (getPlayerExact(name) != null) {
            throw new IllegalStateException(name + " is already online");
        }
        BasePlayer player = newPlayer(name, worlds.getFirst().getSpawnLocation());
        BasePlayer last = lastSessions.remove(player.getUniqueId());
        if (last != null) {
            player.restore(last);
        }
        player.online = true;
        // As a server's player list: all recipes, then the player's recipe book.
        EntityPlayer nms = player.getHandle();
        nms.c.b(new PacketPlayOutRecipeUpdate(new ArrayList<>(handle.aJ().d.values())));
        nms.c.b(new PacketPlayOutRecipes(PacketPlayOutRecipes.Action.INIT, new ArrayList<>(nms.knownRecipes), new ArrayList<>()));
        players.add(player);
        ((BaseWorld) player.getWorld()).entities.add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(event);
        broadcast(event.getJoinMessage());
        return player;
    }

    public void removePlayer(Player player) {
        BasePlayer p = (BasePlayer) player;
        if (!p.online) {
            return;
        }
        PlayerQuitEvent event = new PlayerQuitEvent(p, ChatColor.YELLOW + p.getName() + " left the game");
        pluginManager.callEvent(event);
        players.remove(p);
        p.online = false;
        ((BaseWorld) p.getWorld()).entities.remove(p);
        lastSessions.put(p.getUniqueId(), p);
        broadcast(event.getQuitMessage());
    }

    private void broadcast(String message) {
        if (message != null && !message.isEmpty()) {
            players.forEach(p -> p.sendMessage(message));
            console.sendMessage(message);
        }
    }

    /**
     * One console line: "@Name command" runs the command as player Name (who joins first if not online),
     * anything else as the console; an empty line does nothing.
     */
    public void runLine(String line) {
        line = line.strip();
        if (line.isEmpty()) {
            return;
        }
        CommandSender sender = console;
        if (line.startsWith("@")) {
            int space = line.indexOf(' ');
            String name = space < 0 ? line.substring(1) : line.substring(1, space);
            Player player = getPlayerExact(name);
            sender = player != null ? player : addPlayer(name);
            line = space < 0 ? "" : line.substring(space + 1).strip();
            if (line.isEmpty()) {
                return;
            }
        }
        try {
            dispatchCommand(sender, line);
        } catch (CommandException ex) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, ex.getMessage(), ex.getCause() != null ? ex.getCause() : ex);
        }
    }

    /** Advances one tick (50 ms of game time): runs the scheduler's tasks due at it, then the furnaces. */
    public void tick() {
        worlds.forEach(w -> w.getEntities().forEach(e -> ((BaseEntity) e).move()));
        scheduler.heartbeat(++currentTick);
        worlds.forEach(w -> ((BaseWorld) w).furnaces.values().forEach(BaseFurnace::tick));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    public long getCurrentTick() {
        return currentTick;
    }

    /** Disables the plug-ins (last loaded first) and drops players, worlds, commands and packet listeners. */
    public void shutdown() {
        if (stopped) {
            return;
        }
        stopped = true;
        logger.info("Stopping server");
        pluginManager.disablePlugins();
        scheduler.cancelAll();
        ProtocolInstaller.install(this).clear();
        pluginManager.clear();
        players.forEach(p -> p.online = false);
        players.clear();
        worlds.clear();
        commands.clear();
        if (running == this) {
            running = null;
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public File getWorkDir() {
        return workDir;
    }

    public String getMinecraftVersion() {
        return minecraftVersion;
    }

    /** The id of a new entity, server or packet-only, unique while the server runs. */
    public int nextEntityId() {
        return entityIds.incrementAndGet();
    }

    boolean isOp(String name) {
        return ops.contains(name.toLowerCase(Locale.ROOT));
    }

    // ---- commands ----

    private void builtin(String name, BiConsumer<CommandSender, String[]> action) {
        Command command = new Command(name, "", "/" + name + (name.equals("stop") ? "" : " <player>"), List.of()) {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                if (testPermission(sender)) {
                    if (args.length != (name.equals("stop") ? 0 : 1)) {
                        sender.sendMessage("Usage: " + getUsage());
                    } else {
                        action.accept(sender, args);
                    }
                }
                return true;
            }
        };
        command.setPermission("minecraft.command." + name);
        commands.put(name, command);
    }

    /** Registers the commands of the plug-in's plugin.yml as Bukkit does when it enables the plug-in. */
    void registerCommands(Plugin plugin) {
        String prefix = plugin.getName().toLowerCase(Locale.ROOT);
        plugin.getDescription().getCommands().forEach((name, map) -> {
            PluginCommand command = new PluginCommand(name, plugin);
            if (map.get("description") != null) {
                command.setDescription(map.get("description").toString());
            }
            if (map.get("usage") != null) {
                command.setUsage(map.get("usage").toString());
            }
            if (map.get("permission") != null) {
                command.setPermission(map.get("permission").toString());
            }
            if (map.get("permission-message") != null) {
                command.setPermissionMessage(map.get("permission-message").toString());
            }
            List<String> aliases = new ArrayList<>();
            if (map.get("aliases") instanceof List<?> list) {
                list.forEach(a -> aliases.add(a.toString()));
            } else if (map.get("aliases") != null) {
                aliases.add(map.get("aliases").toString());
            }
            String label = name.toLowerCase(Locale.ROOT).trim();
            commands.put(prefix + ":" + label, command);
            // putIfAbsent keeps whatever already holds the plain label, even another command's
            // alias; Bukkit's SimpleCommandMap lets a command's own label replace an entry that is
            // only an alias.
            commands.putIfAbsent(label, command);
            for (String alias : List.copyOf(aliases)) {
                String a = alias.toLowerCase(Locale.ROOT).trim();
                commands.put(prefix + ":" + a, command);
                if (commands.putIfAbsent(a, command) != null) {
                    aliases.remove(alias);
                }
            }
            command.setAliases(aliases);
        });
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // A leading slash is dropped, so "/stop" and "stop" both run; Bukkit's command map takes
        // the first word as it stands, slash included.
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        String[] args = line.split(" ");
        Command target = args.length == 0 ? null : commands.get(args[0].toLowerCase(Locale.ROOT));
        if (target == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            target.execute(sender, args[0].toLowerCase(Locale.ROOT), Arrays.copyOfRange(args, 1, args.length));
        } catch (CommandException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception executing '" + commandLine + "'", ex);
        }
        return true;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT)) instanceof PluginCommand command ? command : null;
    }

    // ---- Server ----

    @Override
    public String getVersion() {
        // A fixed build name; a real server reports the build it runs here.
        return "git-StandIn (MC: " + minecraftVersion + ")";
    }

    @Override
    public String getBukkitVersion() {
        return minecraftVersion + "-R0.1-SNAPSHOT";
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public CraftPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public CraftServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A copy taken at the call, so later joins and quits do not show in it, unlike
        // CraftBukkit's unmodifiable live view of the player list.
        return List.copyOf(players);
    }

    @Override
    public Player getPlayerExact(String name) {
        return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) {
            return found;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        int delta = Integer.MAX_VALUE;
        for (Player player : players) {
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(lower)
                    && player.getName().length() - lower.length() < delta) {
                found = player;
                delta = player.getName().length() - lower.length();
            }
        }
        return found;
    }

    @Override
    public World getWorld(String name) {
        return worlds.stream().filter(w -> w.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<>(worlds);
    }

    @Override
    public CraftConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public boolean isPrimaryThread() {
        return Thread.currentThread() == primaryThread;
    }

    /** As CraftBukkit: the recipe goes to the server's recipe manager under its key. */
    @Override
    public boolean addRecipe(Recipe recipe) {
        NamespacedKey key = ((Keyed) recipe).getKey();
        IRecipe<?> nms = switch (recipe) {
            case ShapedRecipe shaped -> {
                Map<Character, RecipeItemStack> ingredients = new HashMap<>();
                shaped.getChoiceMap().forEach((c, choice) -> ingredients.put(c, choice == null ? RecipeItemStack.a : new RecipeItemStack(choice)));
                yield new ShapedRecipes(ShapedRecipePattern.a(ingredients, shaped.getShape()), shaped.getResult());
            }
            case ShapelessRecipe shapeless -> {
                NonNullList<RecipeItemStack> ingredients = NonNullList.a();
                shapeless.getChoiceList().forEach(choice -> ingredients.add(new RecipeItemStack(choice)));
                yield new ShapelessRecipes(ingredients, shapeless.getResult());
            }
            case CookingRecipe<?> cooking -> new RecipeCooking(cooking);
            // Any other type, stonecutting and smithing recipes among them, throws here;
            // CraftBukkit adds those and returns false for a type it does not know.
            default -> throw new IllegalArgumentException("Unsupported recipe " + recipe.getClass().getName());
        };
        handle.aJ().addRecipe(new RecipeHolder<>(new MinecraftKey(key.getNamespace(), key.getKey()), nms));
        return true;
    }

    @Override
    public boolean removeRecipe(NamespacedKey key) {
        return handle.aJ().removeRecipe(new MinecraftKey(key.getNamespace(), key.getKey()));
    }

    @Override
    public Recipe getRecipe(NamespacedKey key) {
        return handle.aJ().a(new MinecraftKey(key.getNamespace(), key.getKey())).map(this::toBukkit).orElse(null);
    }

    /** The Bukkit form of a server recipe; a shaped one names its cells a, b, c... row by row. */
    public Recipe toBukkit(RecipeHolder<?> holder) {
        NamespacedKey key = new NamespacedKey(holder.a().a(), holder.a().b());
        return switch (holder.b()) {
            case ShapedRecipes nms -> {
                ShapedRecipe shaped = newShapedRecipe(key, nms.result(null));
                String[] rows = new String[nms.pattern.b()];
                for (int y = 0; y < rows.length; y++) {
                    StringBuilder row = new StringBuilder();
                    for (int x = 0; x < nms.pattern.a(); x++) {
                        row.append((char) ('a' + x + y * nms.pattern.a()));
                    }
                    rows[y] = row.toString();
                }
                shaped.shape(rows);
                for (int i = 0; i < nms.a().size(); i++) {
                    if (!nms.a().get(i).c()) {
                        shaped.setIngredient((char) ('a' + i), nms.a().get(i).choice);
                    }
                }
                yield shaped;
            }
            case ShapelessRecipes nms -> {
                ShapelessRecipe shapeless = new ShapelessRecipe(key, nms.result(null));
                nms.a().forEach(i -> shapeless.addIngredient(i.choice));
                yield shapeless;
            }
            case RecipeCooking nms -> nms.bukkit;
            default -> new ComplexRecipe() {
                @Override
                public NamespacedKey getKey() {
                    return key;
                }

                @Override
                public ItemStack getResult() {
                    return new ItemStack(Material.AIR);
                }
            };
        };
    }

    @Override
    public CraftInventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        }
        CraftInventory inventory = new CraftInventory(owner, size);
        inventory.title = title;
        return inventory;
    }
}
