// Stand-in for CraftBukkit's org.bukkit.craftbukkit.Main (the host server is not available here): starts a server of
// the set version with world "world" and the plug-in jars of plugins/, then runs console lines between ticks.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Unlike CraftBukkit's Main, the command-line arguments are ignored: the version comes from
 * server.yml or the standin.version property, and the process exits once standard input ends and
 * the server stops.
 */
public final class Main {
    private static final String END = new String("end of input");

    private Main() {
    }

    public static void main(String[] args) throws InterruptedException {
        File dir = new File(".");
        File settings = new File(dir, "server.yml");
        String version = settings.isFile()
                ? YamlConfiguration.loadConfiguration(settings).getString("version", "1.21.1") : "1.21.1";
        version = System.getProperty("standin.version", version);
        BaseServer server = BaseServer.start(version, dir);
        server.loadPlugins();
        server.enablePlugins();
        server.getLogger().info("Done (" + version + ")");

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace(System.out);
            }
            lines.add(END);
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime();
        while (!server.isStopped()) {
            for (String line; !server.isStopped() && (line = lines.poll()) != null; ) {
                if (line == END) {
                    server.shutdown();
                } else {
                    server.runLine(line);
                }
            }
            if (server.isStopped()) {
                break;
            }
            server.tick();
            next += TimeUnit.MILLISECONDS.toNanos(50);
            TimeUnit.NANOSECONDS.sleep(Math.max(0, next - System.nanoTime()));
        }
        System.out.flush();
        System.exit(0);
    }
}
