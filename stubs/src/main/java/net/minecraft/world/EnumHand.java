// Stand-in for the Minecraft server enum net.minecraft.world.EnumHand (the host server is not available here).
package net.minecraft.world;

public enum EnumHand {
    MAIN_HAND, OFF_HAND
}
