/*
 * Forwards each entities-load event, seen at MONITOR priority, to the shared chunk scan with no
 * chunk-loaded check.
 */
package itemsadder.recipes;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.EntitiesLoadEvent;

public class EntitiesLoadListener implements Listener {
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onEntitiesLoad(EntitiesLoadEvent event) {
        MountEventListener.processChunkEntities(event, false);
    }
}
