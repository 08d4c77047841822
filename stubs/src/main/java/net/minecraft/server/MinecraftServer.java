// Stand-in for the Minecraft server class net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import net.minecraft.core.IRegistryCustom;

public class MinecraftServer {
    public static IRegistryCustom getDefaultRegistryAccess() {
        return IRegistryCustom.b;
    }
}
