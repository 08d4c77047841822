// Stand-in for MythicMobs' io.lumine.mythic.api.skills.targeters.IEntityTargeter (MythicMobs is not served by any registry): a targeter that picks
// entities for a cast.
package io.lumine.mythic.api.skills.targeters;

import io.lumine.mythic.api.adapters.AbstractEntity;
import io.lumine.mythic.api.skills.SkillMetadata;
import java.util.Collection;

public interface IEntityTargeter {
    Collection<AbstractEntity> getEntities(SkillMetadata data);
}
