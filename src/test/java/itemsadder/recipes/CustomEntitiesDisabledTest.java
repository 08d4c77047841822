/*
 * Writes a config with custom entities turned off before the plugin loads. It then checks that an
 * /iaentity command only answers with the disabled warning and leaves the entity manager
 * uninstantiated.
 */
package itemsadder.recipes;

import org.bukkit.craftbukkit.BasePlayer;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.*;

class CustomEntitiesDisabledTest extends ServerTest {

    @Override
    void beforeLoad() throws Exception {
        // Files.writeString fails when the parent folder is missing, so plugins/IA is created
        // first.
        new File(workDir, "plugins/IA").mkdirs();
        Files.writeString(new File(workDir, "plugins/IA/config.yml").toPath(), "custom-entities: false\n");
    }

    @Test
    void theCommandAnswersTheWarningAndNoManagerStarts() {
        // The flag is checked before any argument, so one sub-command stands for all.
        BasePlayer steve = player("Steve", true);
        server.runLine("@Steve iaentity summon demo:ghost");
        assertTrue(steve.messages().getLast().endsWith("custom-entities is disabled in config.yml"));
        assertFalse(CustomEntityManager.isInstantiated());
    }
}
