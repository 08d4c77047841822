// Stand-in for the Minecraft server class net.minecraft.resources.ResourceKey.
package net.minecraft.resources;

/**
 * Only a location; the server key also names its registry.
 */
public record ResourceKey(MinecraftKey location) {
    public MinecraftKey a() {
        return location;
    }
}
