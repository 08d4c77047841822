// Stand-in for MythicMobs' io.lumine.mythic.core.skills.mechanics.CustomMechanic (MythicMobs is not served by any registry): a skill line whose
// mechanic another plug-in provides, holding that mechanic once registered.
package io.lumine.mythic.core.skills.mechanics;

import io.lumine.mythic.core.skills.SkillExecutor;
import io.lumine.mythic.core.skills.SkillMechanic;

public class CustomMechanic {
    private final SkillExecutor manager;
    public SkillMechanic mechanic;

    public CustomMechanic(SkillExecutor manager) {
        this.manager = manager;
    }

    public SkillExecutor getManager() {
        return manager;
    }
}
