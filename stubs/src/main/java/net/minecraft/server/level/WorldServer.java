// Stand-in for the Minecraft server class net.minecraft.server.level.WorldServer (the host server is not available
// here): the server side of a world.
package net.minecraft.server.level;

import org.bukkit.World;

public class WorldServer extends net.minecraft.world.level.World {
    private final World world;

    public WorldServer(World world) {
        super(world);
        this.world = world;
    }

    public World getWorld() {
        return world;
    }
}
