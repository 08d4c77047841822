// Stand-in for the Minecraft server class net.minecraft.server.MinecraftServer: its recipe manager.
package net.minecraft.server;

import net.minecraft.core.IRegistryCustom;
import net.minecraft.world.item.crafting.CraftingManager;

public class MinecraftServer {
    private static MinecraftServer server;
    private final CraftingManager recipes = new CraftingManager();

    /** The server of this JVM is the one made last. */
    public MinecraftServer() {
        server = this;
    }

    public static MinecraftServer getServer() {
        return server;
    }

    /** getRecipeManager. */
    public CraftingManager aJ() {
        return recipes;
    }

    public static IRegistryCustom getDefaultRegistryAccess() {
        return IRegistryCustom.b;
    }
}
