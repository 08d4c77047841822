// Stand-in for the start of the ProtocolLib plug-in (com.comphenix.protocol.ProtocolLib, which runs as a library
// here): installs the stand-in packet manager once per JVM; later servers reuse it.
package org.bukkit.craftbukkit;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.error.BasicErrorReporter;
import java.io.File;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

final class ProtocolInstaller extends ProtocolLibrary {
    private static StandInProtocolManager manager;

    private ProtocolInstaller() {
    }

    static StandInProtocolManager manager() {
        return manager;
    }

    static synchronized StandInProtocolManager install(BaseServer server) {
        if (manager == null) {
            manager = new StandInProtocolManager();
            PluginDescriptionFile description = new PluginDescriptionFile("ProtocolLib", "5.3.0",
                    "com.comphenix.protocol.ProtocolLib");
            JavaPlugin plugin = JavaPluginLoader.init(new JavaPlugin() {
            }, server, description, new File(server.getWorkDir(), "plugins/ProtocolLib"));
            init(plugin, null, manager, null, new BasicErrorReporter());
        }
        return manager;
    }
}
