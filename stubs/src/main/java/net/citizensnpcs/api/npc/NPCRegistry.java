// Stand-in for Citizens' net.citizensnpcs.api.npc.NPCRegistry (Citizens is not served by any registry): the NPCs by
// id, ids counted from 0.
package net.citizensnpcs.api.npc;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import net.citizensnpcs.api.event.DespawnReason;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class NPCRegistry implements Iterable<NPC> {
    private final Map<Integer, NPC> npcs = new ConcurrentSkipListMap<>();
    private int nextId;

    public NPC createNPC(EntityType type, String name) {
        return createNPC(nextId, name, type);
    }

    NPC createNPC(int id) {
        return createNPC(id, "", EntityType.PLAYER);
    }

    private NPC createNPC(int id, String name, EntityType type) {
        NPC npc = new NPC(this, id, name, type);
        npcs.put(id, npc);
        nextId = Math.max(nextId, id + 1);
        return npc;
    }

    void deregister(NPC npc) {
        npcs.remove(npc.getId());
    }

    /** Despawns and forgets every NPC (their saves stay). */
    public void despawnAll(DespawnReason reason) {
        npcs.values().forEach(npc -> npc.despawn(reason));
        npcs.clear();
    }

    public NPC getById(int id) {
        return npcs.get(id);
    }

    public boolean isNPC(Entity entity) {
        return entity != null && npcs.values().stream().anyMatch(npc -> entity.equals(npc.getEntity()));
    }

    @Override
    public Iterator<NPC> iterator() {
        return npcs.values().iterator();
    }
}
