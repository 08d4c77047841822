// Stand-in for Citizens' net.citizensnpcs.api.npc.SimpleNPCDataStore (Citizens is not served by any registry): the
// NPCs' saves, one "npc.<id>" key each.
package net.citizensnpcs.api.npc;

import net.citizensnpcs.api.util.DataKey;
import net.citizensnpcs.api.util.Storage;

public class SimpleNPCDataStore {
    private final Storage root;

    public SimpleNPCDataStore(Storage root) {
        this.root = root;
    }

    /** Creates the NPCs of the saves in the registry, spawning those saved as spawned. */
    public void loadInto(NPCRegistry registry) {
        root.load();
        for (DataKey key : root.getKey("npc").getIntegerSubKeys()) {
            registry.createNPC(Integer.parseInt(key.name())).load(key);
        }
    }

    /** Writes every NPC of the registry to the file, in place of what it held. */
    public void storeAll(NPCRegistry registry) {
        root.getKey("npc").setRaw("", null);
        for (NPC npc : registry) {
            npc.save(root.getKey("npc." + npc.getId()));
        }
        root.save();
    }
}
