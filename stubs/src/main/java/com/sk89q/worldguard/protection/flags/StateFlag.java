// Stand-in for WorldGuard's com.sk89q.worldguard.protection.flags.StateFlag (WorldGuard is not served by any
// registry): a flag a region sets to allow or deny.
package com.sk89q.worldguard.protection.flags;

public class StateFlag {
    public enum State {
        ALLOW, DENY
    }

    private final String name;
    private final boolean def;

    public StateFlag(String name, boolean def) {
        this.name = name;
        this.def = def;
    }

    public String getName() {
        return name;
    }

    /** ALLOW when the flag allows where no region sets it, else null. */
    public State getDefault() {
        return def ? State.ALLOW : null;
    }
}
