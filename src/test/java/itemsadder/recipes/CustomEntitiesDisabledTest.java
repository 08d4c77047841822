package itemsadder.recipes;

import org.bukkit.craftbukkit.BasePlayer;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class CustomEntitiesDisabledTest extends ServerTest {

    @Override
    void beforeLoad() throws Exception {
        new File(workDir, "plugins/IA").mkdirs();
        Files.writeString(new File(workDir, "plugins/IA/config.yml").toPath(), "custom-entities: false\n");
    }

    @Test
    void everySubCommandAnswersTheWarning() {
        BasePlayer steve = player("Steve", true);
        for (String line : List.of("@Steve iaentity summon demo:ghost", "iaentity count", "iaentity kill all", "iaentity")) {
            server.runLine(line);
            List<String> got = line.startsWith("@") ? steve.messages() : console();
            assertTrue(got.getLast().endsWith("custom-entities is disabled in config.yml"), line);
        }
        assertFalse(CustomEntityManager.isInstantiated());
    }
}
