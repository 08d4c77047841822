/*
 * Writes a content config with one item whose held-event actions mix a bad particle name, a legacy
 * particle name, an unknown drop item and a valid potion effect. It then checks that loading logs
 * each error against the item's namespaced id and still keeps the actions that parse.
 */
package itemsadder.recipes;

import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.*;

class ItemConfigErrorsTest extends ServerTest {
    @Override
    void beforeLoad() throws Exception {
        File configs = new File(workDir, "plugins/IA/contents/demo/configs");
        configs.mkdirs();
        // The file goes under contents/demo, and that folder name becomes the namespace in the id
        // demo:wand checked below. It is written in beforeLoad because the items are read while
        // the plugin loads.
        Files.writeString(new File(configs, "broken.yml").toPath(), """
                items:
                  wand:
                    material: STICK
                    events:
                      held:
                        play_particle:
                          name: NOT_A_PARTICLE
                        shoot_particle:
                          name: SMOKE_NORMAL
                        drop_item:
                          item: nosuch
                        potion_effect:
                          type: SPEED
                """);
    }

    @Test
    void anUnknownParticleOrItemIsLoggedWithTheItemAndTheRestLoads() {
        // The particle error must name both the bad value and the item, so a pack author can find
        // the entry.
        assertTrue(console().stream().anyMatch(m -> m.contains("NOT_A_PARTICLE") && m.contains("demo:wand")));
        // The unknown drop item is reported by its action name in single quotes, not by the
        // missing item id.
        assertTrue(console().stream().anyMatch(m -> m.contains("'drop_item'") && m.contains("demo:wand")));
        // The legacy name SMOKE_NORMAL is SMOKE; the potion effect after the errors loads too.
        assertEquals(2, ItemsManager.getInstance().getItem("wand").eventHandler.getActions(ItemTrigger.HELD).size());
        // debug.timings is off by default: the load logs no section timings.
        assertTrue(console().stream().noneMatch(m -> m.contains(" took ")));
    }
}
