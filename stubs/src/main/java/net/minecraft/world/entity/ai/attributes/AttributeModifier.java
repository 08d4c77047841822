// Stand-in for the Minecraft server class net.minecraft.world.entity.ai.attributes.AttributeModifier:
// its id is a UUID in 1.20.6 and a MinecraftKey in 1.21; its amount is d() in 1.20.6 and c() in 1.21.
package net.minecraft.world.entity.ai.attributes;

/**
 * No operation, which the server modifier has.
 */
public record AttributeModifier(Object id, double amount) {
    public Object b() {
        return id;
    }

    public double c() {
        return amount;
    }

    public double d() {
        return amount;
    }
}
