// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_21_R1.CraftServer (the host server is not available here); the
// shared logic is in BaseServer. Its package is the CraftBukkit package ProtocolLib sees.
package org.bukkit.craftbukkit.v1_21_R1;

import java.io.File;
import org.bukkit.Location;
import org.bukkit.craftbukkit.BaseServer;
import org.bukkit.craftbukkit.v1_21_R1.entity.CraftPlayer;

public class CraftServer extends BaseServer {
    public CraftServer(String minecraftVersion, File workDir) {
        super(minecraftVersion, workDir);
    }

    @Override
    protected CraftWorld newWorld(String name) {
        return new CraftWorld(this, name);
    }

    @Override
    protected CraftPlayer newPlayer(String name, Location location) {
        return new CraftPlayer(this, name, location);
    }
}
