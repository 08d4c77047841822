package itemsadder.recipes;

import org.bukkit.craftbukkit.BasePlayer;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class HitboxCommandTest extends ServerTest {

    @Test
    void togglesTheHitboxFlag() {
        BasePlayer steve = player("Steve", true);
        server.runLine("@Steve iahitbox");
        assertTrue(steve.hasMetadata("DrawFurnitureHitbox"));
        assertTrue(steve.messages().getLast().endsWith("Enabled furniture hitboxes"));

        server.runLine("@Steve iahitbox");
        assertFalse(steve.hasMetadata("DrawFurnitureHitbox"));
        assertTrue(steve.messages().getLast().endsWith("Disabled furniture hitboxes"));
    }
}
