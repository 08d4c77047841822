// Stand-in for the Minecraft server class net.minecraft.core.component.DataComponentType.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
