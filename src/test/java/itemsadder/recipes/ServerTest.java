package itemsadder.recipes;

import dev.lone.itemsadder.Main;

import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.craftbukkit.BaseServer;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;

/**
 * Starts the stand-in server in a fresh folder with the plug-in loaded from the test class path, as
 * the server loads a plug-in jar, and stops it after each test.
 */
abstract class ServerTest {
    @TempDir
    File workDir;
    BaseServer server;
    Plugin plugin;

    @BeforeEach
    void startServer() throws Exception {
        server = BaseServer.start(System.getProperty("standin.version", "1.21.1"), workDir);
        // Runs after the server starts and before the plug-in loads, so files it writes are there
        // when the plug-in first reads its data folder.
        beforeLoad();
        plugin = server.loadPlugin(getClass().getClassLoader());
        server.enablePlugins();
    }

    /** Files a test puts in the data folder before the plug-in starts. */
    void beforeLoad() throws Exception {
    }

    @AfterEach
    void stopServer() {
        server.shutdown();
    }

    BasePlayer player(String name, boolean op) {
        // The op list is set from the console before the player joins.
        server.runLine((op ? "op " : "deop ") + name);
        return server.addPlayer(name);
    }

    List<String> console() {
        return server.getConsoleSender().messages();
    }

    /** A message of the messages file as a receiver sees it. */
    static String message(String key) {
        return StringUtils.colorize(Main.messages.getString(key));
    }
}
