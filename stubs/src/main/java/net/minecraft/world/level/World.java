// Stand-in for the Minecraft server class net.minecraft.world.level.World (Level): a world, with its Bukkit world in
// the field of the running version's CraftWorld type (ProtocolLib looks that field up).
package net.minecraft.world.level;

public class World {
    private org.bukkit.craftbukkit.v1_20_R4.CraftWorld world1206;
    private org.bukkit.craftbukkit.v1_21_R1.CraftWorld world121;

    protected World(org.bukkit.World world) {
        if (world instanceof org.bukkit.craftbukkit.v1_20_R4.CraftWorld w) {
            world1206 = w;
        } else {
            world121 = (org.bukkit.craftbukkit.v1_21_R1.CraftWorld) world;
        }
    }
}
