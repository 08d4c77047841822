// Stand-in for Bukkit's org.bukkit.plugin.SimplePluginManager and the plug-in part of CraftServer (the host server
// is not available here): loads, enables and disables plug-ins, keeps permissions and event handlers.
package org.bukkit.craftbukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.jar.JarFile;
import java.util.logging.Level;
import com.comphenix.protocol.ProtocolLibrary;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class CraftPluginManager implements PluginManager {
    /** One @EventHandler method of a registered listener. */
    public record Registration(Listener listener, Plugin plugin, Method method, Class<?> eventType,
            EventPriority priority, boolean ignoreCancelled) {
    }

    /** The other plug-ins' stand-ins that the plugins-present list of server.yml can name, by name: main class. */
    private static final Map<String, String> STAND_INS = Map.ofEntries(
            Map.entry("Vault", "net.milkbowl.vault.Vault"),
            Map.entry("PermissionsEx", "ru.tehkode.permissions.bukkit.PermissionsEx"),
            Map.entry("LuckPerms", "me.lucko.luckperms.bukkit.loader.BukkitLoaderPlugin"),
            Map.entry("MMOItems", "net.Indyuce.mmoitems.MMOItems"),
            Map.entry("AdvancedEnchantments", "net.advancedplugins.ae.Core"),
            Map.entry("SlimeWorldManager", "com.infernalsuite.aswm.SWPlugin"),
            Map.entry("GlowAPI", "org.inventivetalent.glow.GlowAPI"),
            Map.entry("WorldGuard", "com.sk89q.worldguard.bukkit.WorldGuardPlugin"),
            Map.entry("Realistic_World", "net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator"),
            Map.entry("Citizens", "net.citizensnpcs.Citizens"),
            Map.entry("MythicMobs", "io.lumine.mythic.bukkit.MythicBukkit"));
    // The version a stand-in reports where its callers check it; the others report 1.0.
    private static final Map<String, String> STAND_IN_VERSIONS = Map.of("Realistic_World", "4.30");

    private final BaseServer server;
    private boolean standInsLoaded;
    private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
    private final Map<String, Permission> permissions = new LinkedHashMap<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    CraftPluginManager(BaseServer server) {
        this.server = server;
    }

    /** Loads the plug-in whose plugin.yml the loader sees (its classes already on that loader) and calls onLoad. */
    Plugin load(ClassLoader loader) {
        loadStandIns();
        URL yml = loader instanceof URLClassLoader own ? own.findResource("plugin.yml") : null;
        try {
            String library = ProtocolLibrary.class.getProtectionDomain().getCodeSource().getLocation().toString();
            for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
                if (yml == null && !url.toString().contains(library)) {
                    yml = url; // the first plugin.yml that is not ProtocolLib's (a library here)
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (yml == null) {
            throw new IllegalArgumentException("No plugin.yml visible to " + loader);
        }
        try (InputStream in = yml.openStream()) {
            String s = yml.toString();
            URL root = URI.create(s.substring(0, s.length() - "plugin.yml".length())).toURL();
            File file = "file".equals(root.getProtocol()) ? new File(root.toURI()) : null;
            Plugin plugin = create(loader, new PluginDescriptionFile(in), file, root);
            callOnLoad(plugin);
            return plugin;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the plug-in of " + yml, e);
        }
    }

    /** Loads every jar of the folder, dependencies first, then calls onLoad on each. */
    List<Plugin> loadJars(File folder) {
        loadStandIns();
        Map<String, File> files = new LinkedHashMap<>();
        Map<String, PluginDescriptionFile> pending = new LinkedHashMap<>();
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.sort(jars == null ? new File[0] : jars);
        for (File jar : jars == null ? new File[0] : jars) {
            try (JarFile jf = new JarFile(jar); InputStream in = jf.getInputStream(jf.getEntry("plugin.yml"))) {
                PluginDescriptionFile d = new PluginDescriptionFile(in);
                if (pending.containsKey(d.getName()) || getPlugin(d.getName()) != null) {
                    throw new IllegalArgumentException("Ambiguous plugin name '" + d.getName() + "'");
                }
                pending.put(d.getName(), d);
                files.put(d.getName(), jar);
            } catch (Exception e) {
                server.getLogger().log(Level.SEVERE, "Could not load '" + jar + "': " + e, e);
            }
        }
        List<Plugin> loaded = new ArrayList<>();
        while (!pending.isEmpty()) {
            PluginDescriptionFile next = null;
            for (PluginDescriptionFile d : pending.values()) {
                // Only depend and softdepend decide the order here; SimplePluginManager also
                // honours loadbefore and the names listed under provides.
                List<String> needs = new ArrayList<>(d.getDepend());
                needs.addAll(d.getSoftDepend());
                if (needs.stream().noneMatch(n -> pending.containsKey(n) && !n.equals(d.getName()))) {
                    next = d;
                    break;
                }
            }
            if (next == null) {
                pending.keySet().forEach(n -> server.getLogger().severe("Could not load '" + files.get(n)
                        + "': circular dependency"));
                break;
            }
            pending.remove(next.getName());
            File jar = files.get(next.getName());
            String missing = next.getDepend().stream().filter(n -> getPlugin(n) == null).findFirst().orElse(null);
            try {
                if (missing != null) {
                    throw new IllegalStateException("Unknown dependency " + missing);
                }
                URL url = jar.toURI().toURL();
                // Each jar's loader has this class's loader as parent, so it cannot see other
                // jars' classes, whereas Bukkit's plug-in class loaders also look classes up in
                // the other plug-ins' loaders.
                ClassLoader loader = new URLClassLoader(new URL[] {url}, getClass().getClassLoader());
                loaded.add(create(loader, next, jar, URI.create("jar:" + url + "!/").toURL()));
            } catch (Exception e) {
                server.getLogger().log(Level.SEVERE, "Could not load '" + jar + "': " + e.getMessage(), e);
            }
        }
        loaded.forEach(this::callOnLoad);
        return loaded;
    }

    /** Once, before the first plug-in: the stand-ins named by plugins-present in server.yml of the working folder. */
    private void loadStandIns() {
        File settings = new File(server.getWorkDir(), "server.yml");
        if (standInsLoaded || !settings.isFile()) {
            return;
        }
        standInsLoaded = true;
        for (String name : YamlConfiguration.loadConfiguration(settings).getStringList("plugins-present")) {
            try {
                PluginDescriptionFile d = new PluginDescriptionFile(name, STAND_IN_VERSIONS.getOrDefault(name, "1.0"), STAND_INS.get(name));
                JavaPlugin plugin = JavaPluginLoader.init((JavaPlugin) Class.forName(d.getMain()).getDeclaredConstructor()
                        .newInstance(), server, d, new File(new File(server.getWorkDir(), "plugins"), name));
                plugins.add(plugin);
                callOnLoad(plugin);
            } catch (Exception e) {
                server.getLogger().log(Level.SEVERE, "Could not load the stand-in of " + name, e);
            }
        }
    }

    private Plugin create(ClassLoader loader, PluginDescriptionFile d, File file, URL root) throws Exception {
        if (getPlugin(d.getName()) != null) {
            throw new IllegalArgumentException("Ambiguous plugin name '" + d.getName() + "'");
        }
        File dataFolder = new File(new File(server.getWorkDir(), "plugins"), d.getName());
        JavaPlugin plugin = JavaPluginLoader.create(server, loader, d, dataFolder, file, root);
        plugins.add(plugin);
        return plugin;
    }

    private void callOnLoad(Plugin plugin) {
        try {
            plugin.onLoad();
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error initializing " + plugin.getDescription().getFullName()
                    + " (Is it up to date?)", t);
        }
    }

    void enablePlugins() {
        // Enables every plug-in in one pass, whereas CraftServer enables plug-ins with load
        // STARTUP before the worlds and POSTWORLD ones after.
        plugins.forEach(this::enablePlugin);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        for (Permission perm : plugin.getDescription().getPermissions()) {
            try {
                addPermission(perm);
            } catch (IllegalArgumentException e) {
                server.getLogger().warning("Plugin " + plugin.getDescription().getFullName()
                        + " tried to register permission '" + perm.getName() + "' but it's already registered");
            }
        }
        server.registerCommands(plugin);
        server.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        try {
            JavaPluginLoader.setEnabled((JavaPlugin) plugin, true);
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling "
                    + plugin.getDescription().getFullName() + " (Is it up to date?)", t);
            // A plug-in whose onEnable throws is disabled here and gets no PluginEnableEvent;
            // Bukkit's JavaPluginLoader logs the error, leaves the plug-in enabled and still calls
            // that event.
            disablePlugin(plugin);
            return;
        }
        callEvent(new PluginEnableEvent(plugin));
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        server.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        callEvent(new PluginDisableEvent(plugin));
        try {
            JavaPluginLoader.setEnabled((JavaPlugin) plugin, false);
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling "
                    + plugin.getDescription().getFullName() + " (Is it up to date?)", t);
        }
        server.getScheduler().cancelTasks(plugin);
        server.getServicesManager().unregisterAll(plugin);
        unregisterAll(r -> r.plugin() == plugin);
        // Plug-in messaging channels stay registered, whereas SimplePluginManager also unregisters
        // the plug-in's incoming and outgoing channels.
        ProtocolLibrary.getProtocolManager().removePacketListeners(plugin);
    }

    @Override
    public void disablePlugins() {
        List<Plugin> reversed = new ArrayList<>(plugins);
        Collections.reverse(reversed);
        reversed.forEach(this::disablePlugin);
    }

    void clear() {
        plugins.clear();
        permissions.clear();
        registrations.clear();
    }

    @Override
    public Plugin getPlugin(String name) {
        String wanted = name.replace(' ', '_');
        return plugins.stream().filter(p -> p.getName().equals(wanted)).findFirst().orElse(null);
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
        }
        Set<Method> methods = new HashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                server.getLogger().severe(plugin.getDescription().getFullName()
                        + " attempted to register an invalid EventHandler method signature \"" + method + "\" in "
                        + listener.getClass());
                continue;
            }
            method.setAccessible(true);
            registrations.add(new Registration(listener, plugin, method, method.getParameterTypes()[0],
                    handler.priority(), handler.ignoreCancelled()));
        }
    }

    /** Removes the handler registrations that match (HandlerList.unregisterAll). */
    public void unregisterAll(Predicate<Registration> which) {
        registrations.removeIf(which);
    }

    /**
     * The handlers of the event's handler list: as in Bukkit, an event class that declares getHandlerList has a list
     * of its own, which its parent class's handlers are not on; the others share their parent's.
     */
    @Override
    public void callEvent(Event event) {
        // No thread checks are made, whereas SimplePluginManager throws IllegalStateException for
        // an asynchronous event fired on the server thread or a synchronous one fired off it.
        List<Registration> handlers = new ArrayList<>(registrations.stream()
                .filter(r -> r.eventType().isInstance(event) && handlerListOwner(r.eventType()) == handlerListOwner(event.getClass())).toList());
        handlers.sort(Comparator.comparing(Registration::priority));
        // Handlers of disabled plug-ins still run here; Bukkit skips a registration whose plug-in
        // is not enabled.
        for (Registration r : handlers) {
            if (r.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                r.method().invoke(r.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ite ? ite.getCause() : e;
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + r.plugin().getDescription().getFullName(), cause);
            }
        }
    }

    /** The nearest class from the event type up that declares getHandlerList (Event when none does). */
    private static Class<?> handlerListOwner(Class<?> type) {
        for (Class<?> c = type; c != Event.class; c = c.getSuperclass()) {
            if (Arrays.stream(c.getDeclaredMethods()).anyMatch(m -> m.getName().equals("getHandlerList"))) {
                return c;
            }
        }
        // Bukkit instead refuses to register a handler for an event class with no getHandlerList
        // up its chain, throwing IllegalPluginAccessException; here such handlers are kept and
        // grouped under Event.
        return Event.class;
    }

    @Override
    public Permission getPermission(String name) {
        return permissions.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public void addPermission(Permission perm) {
        String name = perm.getName().toLowerCase(Locale.ROOT);
        if (permissions.containsKey(name)) {
            throw new IllegalArgumentException("The permission " + name + " is already defined!");
        }
        // Only stores the permission; SimplePluginManager also files it under its default
        // permission sets for operators or non-operators.
        permissions.put(name, perm);
    }
}
