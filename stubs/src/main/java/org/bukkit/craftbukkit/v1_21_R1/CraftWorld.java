// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_21_R1.CraftWorld (the host server is not available here); the
// shared logic is in BaseWorld.
package org.bukkit.craftbukkit.v1_21_R1;

import org.bukkit.craftbukkit.BaseServer;
import org.bukkit.craftbukkit.BaseWorld;

public class CraftWorld extends BaseWorld {
    public CraftWorld(BaseServer server, String name) {
        super(server, name);
    }
}
