/*
 * Fires item, block and furniture events by hand or through ticks and checks the configured
 * actions they run. The cases are taking an item into the hand with its cooldown, a custom block
 * that cancels its own break and places a stool, the stool's interact and break actions, the
 * whole-item permission on a worn crown, and a chain where a failed action stops the rest while an
 * action permission skips only its own action. The demo items come from test resources and three
 * more items are written beside them. Results are read from inventory counts, effects, food level,
 * sounds, stats and messages.
 */
package itemsadder.recipes;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.craftbukkit.CraftArmorStand;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.*;

class ItemActionsTest extends ServerTest {

    /** The client selects a hotbar slot: the server fires the event, then the slot changes. */
    void hold(BasePlayer player, int slot) {
        // Firing before setHeldItemSlot means listeners run while the old slot is still held, so
        // the sword test can tell the two slots apart.
        server.getPluginManager().callEvent(new PlayerItemHeldEvent(player, player.getInventory().getHeldItemSlot(), slot));
        player.getInventory().setHeldItemSlot(slot);
    }

    /** The demo items, a custom block that places a furniture and a cure that needs a permission. */
    @Override
    void beforeLoad() throws Exception {
        File configs = new File(workDir, "plugins/IA/contents/demo/configs");
        configs.mkdirs();
        Files.copy(getClass().getResourceAsStream("/contents/demo/configs/items.yml"), new File(configs, "items.yml").toPath());
        // sealed_ore cancels its own break and places a stool when clicked; the stool gives a
        // different item for furniture interact, armour-stand interact and break; cure_charm
        // removes poison only with its own permission.
        Files.writeString(new File(configs, "placed.yml").toPath(), """
                items:
                  stool:
                    material: OAK_PLANKS
                    furniture: true
                    events:
                      placed_furniture_interact:
                        give_item:
                          item: lucky_charm
                      placed_armorstand_interact:
                        give_item:
                          item: ruby_cap
                      placed_furniture_break:
                        give_item:
                          item: ruby
                  sealed_ore:
                    material: COBBLESTONE
                    block:
                      material: COBBLESTONE
                    events:
                      placed_block_break:
                        cancel: true
                      placed_block_interact:
                        place_furniture:
                          furniture: stool
                  cure_charm:
                    material: PAPER
                    events:
                      held:
                        remove_potion_effect:
                          type: POISON
                          permission: ia.item.cure_charm.cure
                """);
    }

    BasePlayer holding(String item) {
        BasePlayer steve = player("Steve", false);
        // The item goes into slot 1, not the held slot, so only a later hold brings it into the
        // hand.
        steve.getInventory().setItem(1, ItemsManager.getInstance().getItemStack(item));
        return steve;
    }

    @Test
    void takingTheItemIntoTheHandRunsItsActionsOncePerCooldown() {
        BasePlayer steve = holding("ruby_sword");
        steve.getInventory().setItem(0, new ItemStack(Material.IRON_SWORD));
        hold(steve, 1);
        // decrement_durability wears the sword taken into the hand, not the one left in the previous slot.
        assertEquals(1, ((Damageable) steve.getInventory().getItem(1).getItemMeta()).getDamage());
        // The iron sword left in slot 0 keeps zero damage.
        assertEquals(0, ((Damageable) steve.getInventory().getItem(0).getItemMeta()).getDamage());
        assertEquals(1, GiveCommandsTest.count(steve, "ruby"));
        assertTrue(steve.messages().contains(message("obtained-item").replace("{item}", StringUtils.colorize("&cRuby"))));
        assertEquals(100, steve.getPotionEffect(PotionEffectType.SPEED).getDuration());
        assertTrue(steve.sounds().contains("entity.player.levelup"));
        // The sword_held stat goes from 0 to 1.
        assertEquals(1f, ItemsManager.getInstance().playerStatsHook.getFloatStatOrDefault(steve, "sword_held", 0));
        assertFalse(steve.sounds().contains("block.note_block.bell"));
        server.tick(20);
        // The bell is not heard at once, only after 20 ticks have run.
        assertTrue(steve.sounds().contains("block.note_block.bell"));

        // Within the cooldown (20 ticks, 1 s) nothing runs again; unheld and held again by the periodic check.
        hold(steve, 0);
        hold(steve, 1);
        server.tick(20);
        assertEquals(1, GiveCommandsTest.count(steve, "ruby"));
        // The cooldown is kept in milliseconds: 20 ticks × 50 ms = 1000.
        assertEquals(1000L, ItemsManager.getInstance().getItem("ruby_sword").eventHandler.getCooldown(ItemTrigger.HELD));
    }

    @Test
    void placedBlocksAndFurnitureRunTheirActionsAndACancelledBreakKeepsTheBlockCustom() {
        BasePlayer steve = player("Steve", false);
        steve.getInventory().setItem(0, ItemsManager.getInstance().getItemStack("sealed_ore"));
        // The ore sits two blocks from Steve at height 64.
        Block ore = steve.getWorld().getBlockAt(2, 64, 0);
        // Placed as the world generator's add-on places one.
        ItemsManager.getInstance().getCustomBlock("sealed_ore").place(ore);
        // Its own cancel action stops the break, so the block is still custom: a click on it places the stool.
        steve.breakBlock(ore);
        // The right click is fired straight at the ore's top face, as if from the main hand.
        server.getPluginManager().callEvent(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, null, ore, BlockFace.UP, EquipmentSlot.HAND));
        // The stool stands centred on the ore, so it is found within 0.1 of the point half a block
        // in and one block up.
        CraftArmorStand stool = (CraftArmorStand) steve.getWorld().getNearbyEntities(ore.getLocation().add(0.5, 1, 0.5), 0.1, 0.1, 0.1).getFirst();

        // Steve's click puts the ore on the stool's head, then he breaks the stool with two blows.
        stool.manipulate(steve, EquipmentSlot.HEAD);
        // The one click counts both as a furniture interact and an armour-stand interact, so each
        // gives its item.
        assertEquals(1, GiveCommandsTest.count(steve, "lucky_charm"));
        assertEquals(1, GiveCommandsTest.count(steve, "ruby_cap"));
        steve.attack(stool);
        steve.attack(stool);
        assertTrue(stool.isDead());
        // Two hits kill the stool, and its break action gives the ruby.
        assertEquals(1, GiveCommandsTest.count(steve, "ruby"));
    }

    @Test
    void theItemPermissionGuardsAllItsActions() {
        BasePlayer steve = player("Steve", false);
        steve.getInventory().setItem(EquipmentSlot.HEAD, ItemsManager.getInstance().getItemStack("royal_crown"));
        server.tick(10);
        assertNull(steve.getPotionEffect(PotionEffectType.NIGHT_VISION));
        // Without ia.item.royal_crown, wearing the crown gives no night vision and the message
        // names the missing node.
        assertEquals(message("no-permission-detail").replace("{permission}", "ia.item.royal_crown"), steve.messages().getLast());

        steve.addAttachment(plugin, "ia.item.royal_crown", true);
        ItemStack crown = steve.getInventory().getItem(EquipmentSlot.HEAD);
        // The crown is taken off and put back 10 ticks apart, so the wear check sees it again now
        // that the permission is held.
        steve.getInventory().setItem(EquipmentSlot.HEAD, null);
        server.tick(10);
        steve.getInventory().setItem(EquipmentSlot.HEAD, crown);
        server.tick(10);
        assertNotNull(steve.getPotionEffect(PotionEffectType.NIGHT_VISION));
        steve.getInventory().setItem(EquipmentSlot.HEAD, null);
        server.tick(10);
        // Ten ticks after the crown comes off, the night vision is gone.
        assertNull(steve.getPotionEffect(PotionEffectType.NIGHT_VISION));
    }

    @Test
    void aChainConditionStopsTheLaterActionsAndAnActionPermissionSkipsOnlyItsAction() {
        BasePlayer steve = holding("lucky_charm");
        steve.setFoodLevel(10);
        hold(steve, 1);
        // Not poisoned: the cure fails, so stop_if_last_fail ends the chain.
        assertNull(steve.getPotionEffect(PotionEffectType.LUCK));
        // Food stays at 10 because the chain stopped before feeding.
        assertEquals(10, steve.getFoodLevel());

        // Switching to slot 0 first makes the next hold a fresh take into the hand.
        hold(steve, 0);
        steve.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 0));
        hold(steve, 1);
        assertNull(steve.getPotionEffect(PotionEffectType.POISON));
        assertNotNull(steve.getPotionEffect(PotionEffectType.LUCK));
        assertEquals(10, steve.getFoodLevel());
        // Now poisoned, the cure succeeds and luck follows, but feeding needs its own node, so
        // food stays at 10 and the missing node is named.
        assertEquals(message("no-permission-detail").replace("{permission}", "ia.item.lucky_charm.feed"), steve.messages().getLast());

        steve.addAttachment(plugin, "ia.item.lucky_charm.feed", true);
        hold(steve, 0);
        steve.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 0));
        hold(steve, 1);
        // With the feed permission, feeding adds 4: 10 + 4 = 14.
        assertEquals(14, steve.getFoodLevel());

        // remove_potion_effect keeps to its own permission too: without it the poison stays.
        steve.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 0));
        steve.getInventory().setItem(2, ItemsManager.getInstance().getItemStack("cure_charm"));
        hold(steve, 2);
        assertNotNull(steve.getPotionEffect(PotionEffectType.POISON));
    }
}
