package itemsadder.recipes;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.util.Vector;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A player's clicks on a model's bones passed on to the entity under the model, as if the entity
 * had been clicked; and the teleports the plug-in makes itself, which its listeners ignore.
 */
public class EntityInteractions {
    private static final EntityInteractions instance = new EntityInteractions();
    private static final Set<Entity> teleporting = ConcurrentHashMap.newKeySet();

    public static EntityInteractions getInstance() {
        return instance;
    }

    public void attack(Player player, Entity entity) {
        if (entity != null)
            player.attack(entity);
    }

    public void interact(Player player, Entity entity) {
        Bukkit.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, entity));
    }

    public void interactAt(Player player, Entity entity, Vector position) {
        Bukkit.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(player, entity, position));
    }

    public static void teleport(LivingEntity entity, Location location) {
        teleporting.add(entity);
        try {
            entity.teleport(location);
        } finally {
            teleporting.remove(entity);
        }
    }

    public static boolean isIgnoredTeleport(PlayerTeleportEvent event) {
        return teleporting.contains(event.getPlayer());
    }
}
