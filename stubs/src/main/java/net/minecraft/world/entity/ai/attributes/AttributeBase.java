// Stand-in for the Minecraft server class net.minecraft.world.entity.ai.attributes.AttributeBase (Attribute).
package net.minecraft.world.entity.ai.attributes;

public record AttributeBase(String name, double defaultValue) {
}
