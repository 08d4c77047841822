/*
 * Writes a stool furniture item, places one three blocks from the player, and checks that
 * /iahitbox toggles a metadata flag on the player. While the flag is set the player is sent
 * particles along the stool's bounding box; after a second call none arrive.
 */
package itemsadder.recipes;

import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class HitboxCommandTest extends ServerTest {
    @Override
    void beforeLoad() throws Exception {
        File configs = new File(workDir, "plugins/IA/contents/demo/configs");
        configs.mkdirs();
        Files.writeString(new File(configs, "furniture.yml").toPath(), "items:\n  stool:\n    material: OAK_PLANKS\n    furniture: true\n");
    }

    @Test
    void togglesTheHitboxesOfTheFurnitureNearThePlayer() {
        BasePlayer steve = player("Steve", true);
        FurnitureDefinition stool = (FurnitureDefinition) ItemsManager.getInstance().getRegistryEntry("furniture", "stool");
        // The box is read right after placing so the particle positions can be compared with its
        // corners.
        BoundingBox box = ((ArmorStand) stool.place(steve.getLocation().add(3, 0, 0))).getBoundingBox();
        server.runLine("@Steve iahitbox");
        assertTrue(steve.hasMetadata("DrawFurnitureHitbox"));
        assertTrue(steve.messages().getLast().endsWith("Enabled furniture hitboxes"));
        // Within a few ticks Steve is sent particles along the stool's box, from corner to corner.
        server.tick(5);
        for (Vector corner : List.of(box.getMin(), box.getMax()))
            assertTrue(steve.particles().stream().anyMatch(p -> p.getValue().toVector().subtract(corner).length() < 1e-9));

        server.runLine("@Steve iahitbox");
        assertFalse(steve.hasMetadata("DrawFurnitureHitbox"));
        assertTrue(steve.messages().getLast().endsWith("Disabled furniture hitboxes"));
        steve.particles().clear();
        server.tick(10);
        // Ten ticks after disabling, no particle has been sent.
        assertTrue(steve.particles().isEmpty());
    }
}
