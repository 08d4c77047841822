// Stand-in for MythicMobs' io.lumine.mythic.bukkit.events.MythicTargeterLoadEvent (MythicMobs is not served by any registry): fired for each
// targeter name of a skill line MythicMobs does not know, so that a plug-in can register the targeter.
package io.lumine.mythic.bukkit.events;

import io.lumine.mythic.api.config.MythicLineConfig;
import io.lumine.mythic.core.skills.SkillTargeter;
import org.bukkit.event.Event;

public class MythicTargeterLoadEvent extends Event {
    private final String name;
    private final MythicLineConfig config;
    private SkillTargeter targeter;

    public MythicTargeterLoadEvent(String name, MythicLineConfig config) {
        this.name = name;
        this.config = config;
    }

    public String getTargeterName() {
        return name;
    }

    public MythicLineConfig getConfig() {
        return config;
    }

    public void register(SkillTargeter targeter) {
        this.targeter = targeter;
    }

    public SkillTargeter getTargeter() {
        return targeter;
    }
}
