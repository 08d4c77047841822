// Stand-in for the LuckPerms plug-in (me.lucko.luckperms.bukkit.loader.BukkitLoaderPlugin; its API net.luckperms:api
// is served and used as is, the plug-in is not): provides the API, where each online player is a loaded user whose
// cached prefixes come from the user's prefix nodes in config.yml ("users: {Name: [prefix.<priority>.<text>]}").
package me.lucko.luckperms.bukkit.loader;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitLoaderPlugin extends JavaPlugin implements Listener {
    /** The loaded users' prefixes by priority, highest first. */
    private final Map<UUID, SortedMap<Integer, String>> users = new HashMap<>();

    @Override
    public void onEnable() {
        LuckPerms api = answer(LuckPerms.class, Map.of("getUserManager",
                a -> answer(UserManager.class, Map.of("getUser", b -> user((UUID) b[0])))));
        provider("register", api);
        getServer().getServicesManager().register(LuckPerms.class, api, this, ServicePriority.Normal);
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        provider("unregister");
    }

    /** LuckPerms hands its API to LuckPermsProvider through the provider's non-public methods. */
    private static void provider(String method, Object... args) {
        try {
            Method m = LuckPermsProvider.class.getDeclaredMethod(method, args.length == 0 ? new Class<?>[0] : new Class<?>[] {LuckPerms.class});
            m.setAccessible(true);
            m.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent event) {
        SortedMap<Integer, String> prefixes = new TreeMap<>(Collections.reverseOrder());
        for (String node : getConfig().getStringList("users." + event.getPlayer().getName())) {
            String[] parts = node.split("\\.", 3);
            if (parts.length == 3 && parts[0].equals("prefix")) {
                prefixes.put(Integer.parseInt(parts[1]), parts[2]);
            }
        }
        users.put(event.getPlayer().getUniqueId(), prefixes);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onQuit(PlayerQuitEvent event) {
        users.remove(event.getPlayer().getUniqueId());
    }

    /** null unless the user is loaded, as UserManager.getUser. */
    private User user(UUID id) {
        SortedMap<Integer, String> prefixes = users.get(id);
        if (prefixes == null) {
            return null;
        }
        CachedMetaData meta = answer(CachedMetaData.class, Map.of("getPrefixes", a -> prefixes,
                "getPrefix", a -> prefixes.isEmpty() ? null : prefixes.get(prefixes.firstKey())));
        CachedDataManager data = answer(CachedDataManager.class, Map.of("getMetaData", a -> meta));
        return answer(User.class, Map.of("getCachedData", a -> data));
    }

    /** An object of the API type answering the named methods; the others are not part of the stand-in. */
    private static <T> T answer(Class<T> type, Map<String, Function<Object[], Object>> methods) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            Function<Object[], Object> method = methods.get(m.getName());
            if (method != null) {
                return method.apply(args);
            }
            return switch (m.getName()) {
                case "hashCode" -> System.identityHashCode(proxy);
                case "equals" -> proxy == args[0];
                case "toString" -> type.getSimpleName();
                // Every method not named in the map throws here, unlike LuckPerms, whose User,
                // UserManager and cached data answer their whole API.
                default -> throw new UnsupportedOperationException(type.getName() + "." + m.getName());
            };
        }));
    }
}
