// Stand-in for the Bukkit API interface org.bukkit.OfflinePlayer (the host server is not available here).
package org.bukkit;

import java.util.UUID;
import org.bukkit.profile.PlayerProfile;

public interface OfflinePlayer {
    boolean isOnline();

    String getName();

    UUID getUniqueId();

    boolean isOp();

    PlayerProfile getPlayerProfile();
}
