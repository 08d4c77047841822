// Stand-in for MythicMobs' io.lumine.mythic.api.skills.SkillResult (MythicMobs is not served by any registry).
package io.lumine.mythic.api.skills;

public enum SkillResult {
    SUCCESS, INVALID_TARGET, INVALID_CONFIG, CONDITION_FAILED
}
