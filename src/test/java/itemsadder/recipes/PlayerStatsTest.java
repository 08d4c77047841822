/*
 * Checks the player stats stores. The default store writes a per-player file when the player quits
 * and reads it back on join, and it moves a file that fails to parse aside so the player starts
 * from zero. A second class sets storage to persistent and checks that stats survive a rejoin
 * through that store.
 */
package itemsadder.recipes;

import org.bukkit.craftbukkit.BasePlayer;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Objects;

import static org.junit.jupiter.api.Assertions.*;

class PlayerStatsTest extends ServerTest {
    /**
     * Each player's stats live here in a file named by the player's UUID with an .nbt extension.
     */
    File stats() {
        return new File(workDir, "plugins/IA/players/stats");
    }

    PlayerStatsStore store() {
        return ItemsManager.getInstance().playerStatsHook;
    }

    @Test
    void statsSurviveQuitAndJoinThroughTheirFile() {
        BasePlayer steve = player("Steve", false);
        store().incrementStat(steve, "kills");
        store().setFloatStat(steve, "distance", 2.5f);
        server.removePlayer(steve);
        // The file is checked only after one tick following the quit.
        server.tick();
        assertTrue(new File(stats(), steve.getUniqueId() + ".nbt").isFile());

        steve = server.addPlayer("Steve");
        assertEquals(1, store().getIntStat(steve, "kills"));
        assertEquals(2.5f, store().getFloatStatOrDefault(steve, "distance", 0));
        // A quit with nothing unsaved unloads the player too.
        server.removePlayer(steve);
        // With nothing unsaved, the quit unloads the player at once, with no tick.
        assertFalse(store().isLoaded(steve));
    }

    @Test
    void aCorruptedFileIsMovedAsideAndThePlayerStartsAtZero() throws Exception {
        // The offline-mode UUID is computed from the name, so the file exists before the player
        // joins and is read on join.
        File file = new File(stats(), BasePlayer.offlineUuid("Steve") + ".nbt");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "not nbt");
        BasePlayer steve = player("Steve", false);
        assertTrue(store().isLoaded(steve));
        assertEquals(0, store().getIntStatOrDefault(steve, "kills", 0));
        // The corrupted folder holds exactly one file, and the original path is empty afterwards.
        assertEquals(1, Objects.requireNonNull(new File(stats(), "corrupted").listFiles()).length);
        assertFalse(file.exists());
    }
}

class PersistentPlayerStatsTest extends ServerTest {
    @Override
    void beforeLoad() throws Exception {
        new File(workDir, "plugins/IA").mkdirs();
        // This setting makes the plugin pick PersistentStatsStore instead of the file store.
        Files.writeString(new File(workDir, "plugins/IA/config.yml").toPath(), "player-stats:\n  storage: persistent\n");
    }

    @Test
    void thePersistentStoreKeepsStatsOnThePlayer() {
        BasePlayer steve = player("Steve", false);
        PlayerStatsStore store = ItemsManager.getInstance().playerStatsHook;
        assertInstanceOf(PersistentStatsStore.class, store);
        store.incrementStat(steve, "kills");
        // The player rejoins with no tick in between, and the count of 1 is still read back.
        server.removePlayer(steve);
        steve = server.addPlayer("Steve");
        assertEquals(1, store.getIntStat(steve, "kills"));
    }
}
