// Stand-in for MythicMobs' io.lumine.mythic.core.skills.SkillMechanic (MythicMobs is not served by any registry): a mechanic made from its skill
// line.
package io.lumine.mythic.core.skills;

import io.lumine.mythic.api.config.MythicLineConfig;

public abstract class SkillMechanic {
    /**
     * The arguments are dropped here; MythicMobs keeps them and reads shared options such as
     * delay.
     */
    protected SkillMechanic(SkillExecutor manager, String line, MythicLineConfig mlc) {
    }

    /** The stand-in casts every mechanic on the server thread, so this changes nothing. */
    public void setAsyncSafe(boolean asyncSafe) {
    }
}
