// Stand-in for the Bukkit API interface org.bukkit.profile.PlayerProfile (the host server is not available here).
package org.bukkit.profile;

public interface PlayerProfile {
    PlayerTextures getTextures();
}
