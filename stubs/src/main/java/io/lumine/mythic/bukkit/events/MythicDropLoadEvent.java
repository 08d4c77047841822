// Stand-in for MythicMobs' io.lumine.mythic.bukkit.events.MythicDropLoadEvent (MythicMobs is not served by any registry): fired for each drop line
// whose item MythicMobs does not know, so that a plug-in can register the drop.
package io.lumine.mythic.bukkit.events;

import io.lumine.mythic.api.config.MythicLineConfig;
import io.lumine.mythic.api.drops.IItemDrop;
import io.lumine.mythic.core.drops.droppables.CustomDrop;
import org.bukkit.event.Event;

public class MythicDropLoadEvent extends Event {
    private final MythicLineConfig config;
    private final CustomDrop container;

    public MythicDropLoadEvent(MythicLineConfig config, CustomDrop container) {
        this.config = config;
        this.container = container;
    }

    public MythicLineConfig getConfig() {
        return config;
    }

    public CustomDrop getContainer() {
        return container;
    }

    public void register(IItemDrop drop) {
        container.drop = drop;
    }
}
