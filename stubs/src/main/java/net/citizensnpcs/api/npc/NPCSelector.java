// Stand-in for Citizens' NPC selector (Citizens is not served by any registry): the NPC each command sender has
// selected, by "/npc select <id>" or by creating it.
package net.citizensnpcs.api.npc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.citizensnpcs.api.CitizensAPI;
import org.bukkit.command.CommandSender;

public class NPCSelector {
    private final Map<String, Integer> selected = new ConcurrentHashMap<>();

    public void select(CommandSender sender, NPC npc) {
        selected.put(sender.getName(), npc.getId());
    }

    /** The sender's selected NPC while it still exists, else null. */
    public NPC getSelected(CommandSender sender) {
        Integer id = selected.get(sender.getName());
        return id == null ? null : CitizensAPI.getNPCRegistry().getById(id);
    }
}
