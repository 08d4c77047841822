// Stand-in for the Minecraft server enum net.minecraft.core.EnumDirection (the host server is not available here).
package net.minecraft.core;

public enum EnumDirection {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
