/*
 * Starts the plugin with a key file and timings turned on. It checks that enabling creates the
 * messages and demo content files, reads the key, and logs three section timings in load order,
 * and that shutdown disables the plugin. It also checks that ids sort by their numeric suffix.
 */
package itemsadder.recipes;

import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PluginStartTest extends ServerTest {

    @Override
    void beforeLoad() throws Exception {
        File data = new File(workDir, "plugins/IA");
        data.mkdirs();
        // The key file is written before load, since ApiKeyLoader reads it while the plugin
        // starts.
        Files.writeString(new File(data, "secret.yml").toPath(), "lobfile:\n  api_key: k-123\n");
        // Timings are off by default, as the config-errors test shows; this setting makes the load
        // log a line for each section.
        Files.writeString(new File(data, "config.yml").toPath(), "debug:\n  timings: true\n");
    }

    @Test
    void startsWithItsFilesAndStops() {
        assertTrue(plugin.isEnabled());
        assertTrue(new File(workDir, "plugins/IA/messages.yml").isFile());
        assertTrue(new File(workDir, "plugins/IA/contents/demo/configs/items.yml").isFile());
        assertEquals("k-123", ApiKeyLoader.apiKey);
        server.shutdown();
        assertFalse(plugin.isEnabled());
    }

    @Test
    void theItemLoadLogsItsSectionTimingsWhenTimingsAreOn() {
        List<String> took = console().stream().filter(m -> m.contains(" took ")).toList();
        // Exactly three timing lines are expected, in the order items, item events, recipes.
        assertEquals(3, took.size());
        assertTrue(took.get(0).contains("items took"));
        assertTrue(took.get(1).contains("item events took"));
        assertTrue(took.get(2).contains("recipes took"));
    }

    @Test
    void idsSortByTheirNumber() {
        List<String> ids = new java.util.ArrayList<>(List.of("item_12", "item_2", "item", "item_7"));
        // The suffix is compared as a number, so 2 < 7 < 12, whereas plain string order would put
        // item_12 before item_2; the id with no suffix comes first.
        assertEquals(List.of("item", "item_2", "item_7", "item_12"), NumericSorter.sortNumerically(ids));
    }
}
