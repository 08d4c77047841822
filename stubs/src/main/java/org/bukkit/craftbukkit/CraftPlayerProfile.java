// Stand-in for CraftBukkit's org.bukkit.craftbukkit.profile.CraftPlayerProfile and CraftPlayerTextures (the host
// server is not available here): a player's profile and the skin of its textures, null when it has none.
package org.bukkit.craftbukkit;

import java.net.URL;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

public class CraftPlayerProfile implements PlayerProfile, PlayerTextures {
    private final URL skin;

    CraftPlayerProfile(URL skin) {
        this.skin = skin;
    }

    @Override
    public PlayerTextures getTextures() {
        return this;
    }

    @Override
    public URL getSkin() {
        return skin;
    }
}
