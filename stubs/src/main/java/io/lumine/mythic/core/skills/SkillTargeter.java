// Stand-in for MythicMobs' io.lumine.mythic.core.skills.SkillTargeter (MythicMobs is not served by any registry): a targeter made from its line.
package io.lumine.mythic.core.skills;

import io.lumine.mythic.api.config.MythicLineConfig;

public abstract class SkillTargeter {
    protected SkillTargeter(MythicLineConfig config) {
    }
}
