// Stand-in for MythicMobs' io.lumine.mythic.api.skills.SkillCaster (MythicMobs is not served by any registry): who casts a skill.
package io.lumine.mythic.api.skills;

import io.lumine.mythic.api.adapters.AbstractEntity;

public interface SkillCaster {
    AbstractEntity getEntity();
}
