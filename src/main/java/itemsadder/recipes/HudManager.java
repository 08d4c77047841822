package itemsadder.recipes;

import dev.lone.itemsadder.Permissions;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The HUDs of the content pack ("huds" section: id and text) and the HUDs of each online player, given on
 * join as far as Permissions.canShowHud lets and dropped on quit. The action bar fades, so the visible
 * HUDs are sent again every second.
 */
public class HudManager implements Listener {
    final List<CustomHud> huds = new ArrayList<>();
    public final Map<Player, HudPlayerData> playersData = new HashMap<>();

    void load(ItemRegistry file, String namespace) {
        ConfigurationSection section = file.getSection("huds");
        if (section == null)
            return;
        for (String id : section.getKeys(false)) {
            // Ids become namespace:id; a HUD without text gets an empty string.
            CustomHud hud = new CustomHud(namespace + ":" + id, section.getString(id + ".text", ""));
            // Each HUD gets its own permission, which onJoin checks through canShowHud.
            Permissions.registerHudPermission(hud.getNamespacedID());
            huds.add(hud);
        }
    }

    public void start(Plugin plugin) {
        PacketRegistry.register(this, plugin);
        // Runs every 20 ticks. Only players with a visible HUD are sent, so a player who hid them
        // all keeps the line that cleared the bar.
        SchedulerUtil.runRepeating(() -> playersData.values().stream().filter(HudPlayerData::hasVisibleHud).forEach(HudPlayerData::show), 20);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        HudPlayerData data = new HudPlayerData(event.getPlayer());
        // Permissions are checked once, on join; a change takes effect from the next join.
        for (CustomHud hud : huds)
            if (Permissions.canShowHud(event.getPlayer(), hud))
                data.huds.add(new Hud(hud, data));
        // Keyed by the Player; onQuit removes the entry, so each join starts fresh.
        playersData.put(event.getPlayer(), data);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        playersData.remove(event.getPlayer());
    }
}
