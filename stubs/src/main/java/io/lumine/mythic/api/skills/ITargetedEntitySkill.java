// Stand-in for MythicMobs' io.lumine.mythic.api.skills.ITargetedEntitySkill (MythicMobs is not served by any registry): a mechanic cast at entities.
package io.lumine.mythic.api.skills;

import io.lumine.mythic.api.adapters.AbstractEntity;

public interface ITargetedEntitySkill {
    SkillResult castAtEntity(SkillMetadata data, AbstractEntity target);
}
