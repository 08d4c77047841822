/*
 * Integration test on the test server. Citizens NPCs wear a model that survives plugin restarts
 * and Citizens saves and reloads, play a timed animation, and have the model cleaned off.
 * MythicMobs mobs get a model, hide a bone, seat and unseat a player, and drop custom items.
 * beforeLoad writes the server and mob configuration before the plugin loads.
 */
package itemsadder.recipes;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Material;
import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Citizens NPCs wearing models, and MythicMobs mobs using the plug-in's mechanics, targeter and drops. */
class CitizensAndMythicMobsTest extends ServerTest {

    @Override
    void beforeLoad() throws Exception {
        // Declares Citizens and MythicMobs as present on the test server.
        OtherPluginHooksTest.write(workDir, "server.yml", "plugins-present: [Citizens, MythicMobs]\n");
        // Ghost seats Steve on its saddle bone on spawn and unseats him on death. Shade seats and
        // unseats him at once, and its bone list also names tail. Bag drops two rubies.
        OtherPluginHooksTest.write(workDir, "plugins/MythicMobs/Mobs/ghosts.yml", """
                Ghost:
                  Type: ZOMBIE
                  Skills:
                  - customentity{id=demo:ghost} ~onSpawn
                  - bone{name=head;visible=false} ~onSpawn
                  - mountentity{bone=saddle} @PlayerByName{name=Steve} ~onSpawn
                  - dismountentity{bones=saddle} @bone{name=saddle} ~onDeath
                Shade:
                  Type: ZOMBIE
                  Skills:
                  - customentity{id=demo:ghost} ~onSpawn
                  - mountentity{bone=saddle} @PlayerByName{name=Steve} ~onSpawn
                  - dismountentity{bones=tail,saddle} @bone{name=saddle} ~onSpawn
                Bag:
                  Type: PIG
                  Drops:
                  - ruby 2
                """);
    }

    /**
     * The renderer on the entity of the NPC with that id; null once the model is cleaned off, as
     * checked later.
     */
    private static EntityRenderer model(int npcId) {
        return CustomEntityManager.getInstance().getRenderer(CitizensAPI.getNPCRegistry().getById(npcId).getEntity());
    }

    @Test
    void npcKeepsItsModelThroughReloadsAndSaves() throws Exception {
        BasePlayer steve = player("Steve", true);
        server.tick();
        server.runLine("@Steve npc create Bob --type ZOMBIE");
        server.runLine("@Steve iaentity citizens 0 model demo:ghost");
        assertEquals("demo:ghost", model(0).getModelId());

        // Disabling and re-enabling the plugin must leave the model on the NPC.
        server.getPluginManager().disablePlugin(plugin);
        server.getPluginManager().enablePlugin(plugin);
        assertEquals("demo:ghost", model(0).getModelId());
        server.runLine("citizens save");
        server.runLine("citizens reload");
        assertEquals("demo:ghost", model(0).getModelId());

        // For 3 seconds: the animation plays over again until they have passed.
        server.runLine("@Steve iaentity citizens selected anim play float 3");
        assertEquals("float", model(0).getAnimator().getCurrentAnimationName(null));
        // 60 ticks are the 3 seconds at 20 ticks a second; then up to 50 more ticks, 20 ms apart,
        // give the animation time to stop.
        server.tick(60);
        for (int i = 0; i < 50 && model(0).getAnimator().getCurrentAnimationName(null) != null; i++) {
            Thread.sleep(20);
            server.tick();
        }
        assertNull(model(0).getAnimator().getCurrentAnimationName(null));
        server.runLine("@Steve iaentity citizens 0 clean");
        assertNull(model(0));
        server.runLine("@Steve iaentity citizens 9 clean");
        // No NPC has id 9, so the command answers with this message.
        assertEquals("Select an NPC before using this command.", steve.messages().getLast());
    }

    @Test
    void mobWearsItsModelCarriesAPlayerAndDropsCustomItems() {
        BasePlayer steve = player("Steve", true);
        server.runLine("@Steve mm mobs spawn Ghost");
        // The Ghost that was just spawned holds the last renderer.
        EntityRenderer ghost = CustomEntityManager.getInstance().getRenderers().getLast();
        assertEquals("demo:ghost", ghost.getModelId());
        // bone{visible=false} leaves the head bone showing air.
        assertEquals(Material.AIR, ghost.bones.get("head").shownItem().getType());
        assertSame(ghost, CustomEntityManager.getInstance().getPassengerSeat(steve).getRenderer());

        ((LivingEntity) ghost.getEntity()).damage(100, null);
        // Killing the mob runs dismountentity on death, which frees Steve.
        assertFalse(CustomEntityManager.getInstance().hasPassenger(steve));
        // Each listed seat is left, past a name the model has no seat for.
        server.runLine("@Steve mm mobs spawn Shade");
        assertFalse(CustomEntityManager.getInstance().hasPassenger(steve));

        // The pig spawned last is killed; one dropped item must be a custom stack of two.
        server.runLine("@Steve mm mobs spawn Bag");
        ((LivingEntity) steve.getWorld().getEntities().getLast()).damage(100, null);
        assertTrue(steve.getWorld().getEntities().stream().filter(e -> e instanceof Item).map(e -> ((Item) e).getItemStack())
                .anyMatch(i -> i.getAmount() == 2 && ItemsManager.getInstance().getCustomStack(i) != null));
    }
}
