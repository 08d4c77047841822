// Stand-in for the Minecraft server class net.minecraft.commands.CommandDispatcher (Commands).
package net.minecraft.commands;

import net.minecraft.core.IRegistryCustom;

public class CommandDispatcher {
    public static CommandBuildContext a(IRegistryCustom registries) {
        return new CommandBuildContext(registries);
    }
}
