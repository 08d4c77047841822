// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_21_R1.entity.CraftPlayer (the host server is not available
// here); the shared logic is in BasePlayer.
package org.bukkit.craftbukkit.v1_21_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.BasePlayer;
import org.bukkit.craftbukkit.BaseServer;

public class CraftPlayer extends BasePlayer {
    public CraftPlayer(BaseServer server, String name, Location location) {
        super(server, name, location);
    }
}
