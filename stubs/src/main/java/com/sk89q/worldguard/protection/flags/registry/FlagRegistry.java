// Stand-in for WorldGuard's com.sk89q.worldguard.protection.flags.registry.FlagRegistry (WorldGuard is not served by
// any registry): the flags by name; plug-ins add theirs before WorldGuard enables.
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.StateFlag;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FlagRegistry {
    private final Map<String, StateFlag> flags = new HashMap<>();
    private boolean initialized;

    public void register(StateFlag flag) {
        if (initialized) {
            throw new IllegalStateException("New flags cannot be registered at this time");
        }
        // A name clash throws IllegalStateException here; WorldGuard throws FlagConflictException.
        if (flags.putIfAbsent(flag.getName().toLowerCase(Locale.ROOT), flag) != null) {
            throw new IllegalStateException("A flag already exists by the name " + flag.getName());
        }
    }

    public StateFlag get(String name) {
        return flags.get(name.toLowerCase(Locale.ROOT));
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
