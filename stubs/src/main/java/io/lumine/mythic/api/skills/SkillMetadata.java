// Stand-in for MythicMobs' io.lumine.mythic.api.skills.SkillMetadata (MythicMobs is not served by any registry): the cast of a skill.
package io.lumine.mythic.api.skills;

public interface SkillMetadata {
    SkillCaster getCaster();
}
