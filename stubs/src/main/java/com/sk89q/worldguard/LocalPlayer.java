// Stand-in for WorldGuard's com.sk89q.worldguard.LocalPlayer (WorldGuard is not served by any registry): a player as
// WorldGuard sees it.
package com.sk89q.worldguard;

import java.util.UUID;

public record LocalPlayer(UUID getUniqueId, String getName) {
}
