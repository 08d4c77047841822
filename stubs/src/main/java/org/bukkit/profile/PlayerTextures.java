// Stand-in for the Bukkit API interface org.bukkit.profile.PlayerTextures (the host server is not available here).
package org.bukkit.profile;

import java.net.URL;

public interface PlayerTextures {
    URL getSkin();
}
