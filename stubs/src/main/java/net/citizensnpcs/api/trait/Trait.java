// Stand-in for Citizens' net.citizensnpcs.api.trait.Trait (Citizens is not served by any registry): a part of an
// NPC, called back as the NPC is spawned, despawned, removed, saved and loaded, and every tick while spawned.
package net.citizensnpcs.api.trait;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.util.DataKey;

public abstract class Trait implements Runnable {
    private final String name;
    protected NPC npc;

    protected Trait(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public void linkToNPC(NPC npc) {
        this.npc = npc;
    }

    public void load(DataKey key) {
    }

    public void save(DataKey key) {
    }

    public void onAttach() {
    }

    public void onSpawn() {
    }

    public void onDespawn() {
    }

    public void onRemove() {
    }

    @Override
    public void run() {
    }
}
