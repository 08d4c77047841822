/*
 * Gives a helmet a wear action that damages an entity in the wearer's sight, then checks that the
 * hit lands only when no block is in the way and no listener cancels the damage event. A second
 * test checks how entity type display names are formed from the enum.
 */
package itemsadder.recipes;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class EntityUtilsTest extends ServerTest {
    @Override
    void beforeLoad() throws Exception {
        // The visor deals 4 damage to something within 5 blocks of the wearer.
        OtherPluginHooksTest.write(workDir, "plugins/IA/contents/test/configs/items.yml", """
                items:
                  visor: {material: DIAMOND_HELMET, events: {wear: {damage_entity_in_sight: {damage: 4, distance: 5}}}}
                """);
    }

    /** Puts the visor on again, so that its wear actions run on the next check. */
    void wear(BasePlayer player) {
        player.getInventory().setItem(EquipmentSlot.HEAD, null);
        server.tick(10);
        player.getInventory().setItem(EquipmentSlot.HEAD, ItemsManager.getInstance().getItemStack("visor"));
        // Ten ticks after each change give the periodic check time to see the helmet leave and
        // come back.
        server.tick(10);
    }

    @Test
    void damageEntityInSightHitsOnlyWhatTheUserSeesAndMayHurt() {
        BasePlayer steve = player("Steve", false);
        Location at = steve.getLocation();
        // Yaw -90 faces positive x, where the zombie is spawned 3 blocks ahead.
        at.setYaw(-90);
        steve.teleport(at);
        LivingEntity zombie = (LivingEntity) steve.getWorld().spawnEntity(at.clone().add(3, 0, 0), EntityType.ZOMBIE);
        wear(steve);
        // A zombie starts at 20 health, so one hit of 4 leaves 16.
        assertEquals(16, zombie.getHealth());

        // Stone halfway to the zombie at about eye height blocks the sight line, and health stays
        // at 16.
        steve.getWorld().getBlockAt(at.clone().add(1.5, 1.6, 0)).setType(Material.STONE);
        wear(steve);
        assertEquals(16, zombie.getHealth());
        steve.getWorld().getBlockAt(at.clone().add(1.5, 1.6, 0)).setType(Material.AIR);

        // A protection plug-in that cancels the hit.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void protect(EntityDamageByEntityEvent event) {
                event.setCancelled(true);
            }
        }, plugin);
        wear(steve);
        // Even with a clear view, the cancelled event leaves the zombie at 16.
        assertEquals(16, zombie.getHealth());
    }

    @Test
    void displayNamesCapitalizeEveryWord() {
        // The underscore-split words of ARMOR_STAND come back each capitalised.
        assertEquals("Armor Stand", EntityUtils.getDisplayName(EntityType.ARMOR_STAND));
    }
}
