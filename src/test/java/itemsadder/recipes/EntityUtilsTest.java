package itemsadder.recipes;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class EntityUtilsTest extends ServerTest {
    @Test
    void attackIfVisibleHitsOnlyWhatTheAttackerSeesAndMayHurt() {
        BasePlayer steve = player("Steve", false);
        Location at = steve.getLocation();
        LivingEntity zombie = (LivingEntity) steve.getWorld().spawnEntity(at.clone().add(3, 0, 0), EntityType.ZOMBIE);
        assertTrue(EntityUtils.attackIfVisible(steve, zombie, 5, 4));
        assertEquals(16, zombie.getHealth());

        steve.getWorld().getBlockAt(at.clone().add(1.5, 1.6, 0)).setType(Material.STONE);
        assertFalse(EntityUtils.attackIfVisible(steve, zombie, 5, 4));
        steve.getWorld().getBlockAt(at.clone().add(1.5, 1.6, 0)).setType(Material.AIR);

        // A protection plug-in that cancels the hit.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void protect(EntityDamageByEntityEvent event) {
                event.setCancelled(true);
            }
        }, plugin);
        assertFalse(EntityUtils.attackIfVisible(steve, zombie, 5, 4));
        assertEquals(16, zombie.getHealth());
    }

    @Test
    void displayNamesCapitalizeEveryWord() {
        assertEquals("Armor Stand", EntityUtils.getDisplayName(EntityType.ARMOR_STAND));
    }
}
