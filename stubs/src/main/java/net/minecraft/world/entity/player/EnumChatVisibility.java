// Stand-in for the Minecraft server enum net.minecraft.world.entity.player.EnumChatVisibility (the host server is not
// available here): which chat messages a client shows.
package net.minecraft.world.entity.player;

public enum EnumChatVisibility {
    FULL, SYSTEM, HIDDEN
}
