// Stand-in for MythicMobs' io.lumine.mythic.core.skills.SkillExecutor (MythicMobs is not served by any registry): the skill manager mechanics are
// made with.
package io.lumine.mythic.core.skills;

public class SkillExecutor {
}
