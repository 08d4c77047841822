// Stand-in for MythicMobs' io.lumine.mythic.bukkit.events.MythicMechanicLoadEvent (MythicMobs is not served by any registry): fired for each
// mechanic name of a skill line MythicMobs does not know, so that a plug-in can register the mechanic.
package io.lumine.mythic.bukkit.events;

import io.lumine.mythic.api.config.MythicLineConfig;
import io.lumine.mythic.core.skills.SkillMechanic;
import io.lumine.mythic.core.skills.mechanics.CustomMechanic;
import org.bukkit.event.Event;

public class MythicMechanicLoadEvent extends Event {
    private final String name;
    private final MythicLineConfig config;
    private final CustomMechanic container;

    public MythicMechanicLoadEvent(String name, MythicLineConfig config, CustomMechanic container) {
        this.name = name;
        this.config = config;
        this.container = container;
    }

    public String getMechanicName() {
        return name;
    }

    public MythicLineConfig getConfig() {
        return config;
    }

    public CustomMechanic getContainer() {
        return container;
    }

    public void register(SkillMechanic mechanic) {
        container.mechanic = mechanic;
    }
}
