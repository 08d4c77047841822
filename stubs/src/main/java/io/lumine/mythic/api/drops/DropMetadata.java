// Stand-in for MythicMobs' io.lumine.mythic.api.drops.DropMetadata (MythicMobs is not served by any registry): the drop of a dying mob.
package io.lumine.mythic.api.drops;

public interface DropMetadata {
}
