// Stand-in for the host's console logging (Bukkit's PluginLogger and the server log; the host server is not
// available here): prints "[<name>] message" to standard output.
package org.bukkit.craftbukkit;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class ConsoleLogger extends Logger {
    public ConsoleLogger(String name) {
        super(name, null);
        // Lines go straight to standard output, unlike PluginLogger, which passes them to the
        // server's logger.
        setUseParentHandlers(false);
        setLevel(Level.INFO);
        SimpleFormatter formatter = new SimpleFormatter();
        addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String level = record.getLevel().intValue() >= Level.WARNING.intValue() ? record.getLevel() + ": " : "";
                synchronized (System.out) {
                    System.out.println("[" + name + "] " + level + formatter.formatMessage(record));
                    if (record.getThrown() != null) {
                        record.getThrown().printStackTrace(System.out);
                    }
                }
            }

            @Override
            public void flush() {
                System.out.flush();
            }

            @Override
            public void close() {
            }
        });
    }
}
