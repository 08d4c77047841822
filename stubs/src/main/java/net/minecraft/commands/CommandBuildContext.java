// Stand-in for the Minecraft server interface net.minecraft.commands.CommandBuildContext.
package net.minecraft.commands;

import net.minecraft.core.IRegistryCustom;

public record CommandBuildContext(IRegistryCustom registries) {
}
