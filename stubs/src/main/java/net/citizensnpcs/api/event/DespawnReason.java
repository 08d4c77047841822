// Stand-in for Citizens' net.citizensnpcs.api.event.DespawnReason (Citizens is not served by any registry).
package net.citizensnpcs.api.event;

public enum DespawnReason {
    /**
     * Citizens has more reasons, such as DEATH and CHUNK_UNLOAD; only these three exist here.
     */
    PLUGIN, RELOAD, REMOVAL
}
